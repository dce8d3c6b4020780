package launcher

import androidx.activity.result.ActivityResultLauncher

/** The home feed's notification-permission launcher (RequestPermission takes the permission name). */
typealias ResultLauncher = ActivityResultLauncher<String>
