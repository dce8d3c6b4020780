/*
 * Binder stub whose behaviour is fixed by the version passed to its constructor. Every version
 * first hands codes above IBinder.LAST_CALL_TRANSACTION to Binder.onTransact and checks the
 * interface token for all other codes. Versions 0, 1 and 2 then delegate to handleTransaction,
 * handleSimple or handleExtended, which subclasses supply. Version 3 casts itself to
 * ResultCallbacks and unmarshals a Status plus a result type chosen by the code. Any other version
 * reads the parcelables for codes 3, 4 and 6 to 9 and writes an empty success reply. After its
 * reads, each inline branch checks that no bytes remain in the parcel.
 */
package auth.signin

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status

import results.ResultA
import results.ResultE
import results.ResultF
import results.ResultG
import results.ResultH
import callbacks.ResultCallbacks
import marshal.ParcelHelper
import parcels.ParcelUtils
import accounts.AccountRequest
import requests.ErrorData
import requests.ResolveRequest
import requests.ResultData
import utils.AppUtils
import handlers.ResultHandler
import tasks.ResultTask

abstract class Stub : Binder, IInterface {

    companion object {
        /**
         * Parcel.dataAvail counts the bytes between the read position and the end, so any value
         * above zero means the sender wrote more than the branch read. A parcel that was read
         * exactly to its end passes without effect.
         */
        @JvmStatic
        fun enforceFullyRead(parcel: Parcel) {
            val remaining = parcel.dataAvail()
            if (remaining > 0) {
                throw BadParcelableException("Parcel data not fully consumed, unread size: $remaining")
            }
        }
    }

    /**
     * All version branches return the same object, so the result is this whatever the version is.
     */
    public override fun asBinder(): IBinder {
        return when (version) {
            0 -> this
            1 -> this
            2 -> this
            3 -> this
            else -> this
        }
    }

    @Throws(RemoteException::class)
    public override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {

        // The version picks which kind of stub this binder acts as.
        when (version) {

            0 -> {
                // A framework code that Binder.onTransact does not handle still falls through to
                // handleTransaction, and in that case no interface token has been read.
                val isFrameworkTransaction = code > IBinder.LAST_CALL_TRANSACTION
                if (isFrameworkTransaction) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true
                    }
                } else {
                    // enforceInterface consumes the interface token at the head of the parcel and
                    // throws SecurityException on a mismatch. It must run before any payload read,
                    // because the payload starts after the token.
                    data.enforceInterface(interfaceDescriptor)
                }

                return handleTransaction(code, data, reply)
            }

            1 -> {
                var success = false
                val isFrameworkTransaction = code > IBinder.LAST_CALL_TRANSACTION
                if (isFrameworkTransaction) {
                    success = super.onTransact(code, data, reply, flags)
                } else {
                    data.enforceInterface(interfaceDescriptor)
                }

                // handleSimple receives data before code and gets no reply parcel, unlike the
                // other two handlers.
                return if (success) true else handleSimple(data, code)
            }

            2 -> {
                val isFrameworkTransaction = code > IBinder.LAST_CALL_TRANSACTION
                if (isFrameworkTransaction) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true
                    }
                } else {
                    data.enforceInterface(interfaceDescriptor)
                }

                // handleExtended returns false unless a subclass overrides it, so by default every
                // non-framework code is reported as unhandled.
                return handleExtended(code, data, reply)
            }

            3 -> {
                var success = false
                val isFrameworkTransaction = code > IBinder.LAST_CALL_TRANSACTION
                if (isFrameworkTransaction) {
                    success = super.onTransact(code, data, reply, flags)
                } else {
                    data.enforceInterface(interfaceDescriptor)
                }

                if (success) return true

                // The cast throws ClassCastException when the concrete subclass does not implement
                // ResultCallbacks. It runs only after the framework path has had its chance to
                // return true.
                val callback = this as ResultCallbacks
                when (code) {
                    1 -> {
                        // Each branch reads the Status first and its result second, matching the
                        // order the sender wrote them. Reading them in the other order would
                        // misparse the bytes.
                        val status = ParcelUtils.read(data, Status.CREATOR)
                        val result = ParcelUtils.read(data, ResultE.CREATOR)
                        enforceFullyRead(data)
                        // The status, the ResultE and the callback's completion go together to
                        // AppUtils.completeWithStatus.
                        AppUtils.completeWithStatus(status, result, callback.completion)
                        return true
                    }

                    2 -> {
                        val status = ParcelUtils.read(data, Status.CREATOR)
                        val result = ParcelUtils.read(data, ResultH.CREATOR)
                        enforceFullyRead(data)
                        throw UnsupportedOperationException()
                    }

                    3 -> {
                        val status = ParcelUtils.read(data, Status.CREATOR)
                        val result = ParcelUtils.read(data, ResultA.CREATOR)
                        enforceFullyRead(data)
                        throw UnsupportedOperationException()
                    }

                    4 -> {
                        val status = ParcelUtils.read(data, Status.CREATOR)
                        val result = ParcelUtils.read(data, ResultF.CREATOR)
                        enforceFullyRead(data)
                        throw UnsupportedOperationException()
                    }

                    5 -> {
                        val status = ParcelUtils.read(data, Status.CREATOR)
                        val result = ParcelUtils.read(data, ResultG.CREATOR)
                        enforceFullyRead(data)
                        throw UnsupportedOperationException()
                    }

                    else -> return false
                }
            }

            else -> {
                val isFrameworkTransaction = (code > IBinder.LAST_CALL_TRANSACTION)
                if (isFrameworkTransaction) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true
                    }
                } else {
                    data.enforceInterface(interfaceDescriptor)
                }

                // Codes not listed here, such as 1, 2 and 5, give false, so the caller sees the
                // transaction as unhandled.
                return when (code) {
                    3 -> {
                        // The parcelables are read even when their values are not used, because
                        // enforceFullyRead would otherwise find unread bytes and throw.
                        val result = ParcelHelper.read(data, AccountRequest.CREATOR)
                        val status = ParcelHelper.read(data, ResolveRequest.CREATOR)
                        ParcelHelper.enforceFullyRead(data)
                        // writeNoException writes the success header the caller checks before
                        // reading any return value. No return value follows it.
                        reply!!.writeNoException()
                        return true
                    }
                    4 -> {
                        ParcelHelper.read(data, Status.CREATOR)
                        ParcelHelper.enforceFullyRead(data)
                        reply!!.writeNoException()
                        return true
                    }
                    6 -> {
                        ParcelHelper.read(data, Status.CREATOR)
                        ParcelHelper.enforceFullyRead(data)
                        reply!!.writeNoException()
                        return true
                    }
                    7 -> {
                        val status = ParcelHelper.read(data, Status.CREATOR)
                        val account = ParcelHelper.read(data, GoogleSignInAccount.CREATOR)
                        ParcelHelper.enforceFullyRead(data)
                        reply!!.writeNoException()
                        return true
                    }
                    8 -> {
                        val result = ParcelHelper.read(data, ResultData.CREATOR)
                        ParcelHelper.enforceFullyRead(data)
                        val callback = this as ResultHandler
                        // The ResultTask gets the int 9, the callback and the parsed result, and
                        // is posted to the callback's handler. Its work therefore runs later on
                        // that handler's thread, after this method has already written the reply.
                        val runnable = ResultTask(9, callback, result)
                        callback.handler.post(runnable)
                        reply!!.writeNoException()
                        return true
                    }
                    9 -> {
                        ParcelHelper.read(data, ErrorData.CREATOR)
                        ParcelHelper.enforceFullyRead(data)
                        reply!!.writeNoException()
                        return true
                    }
                    else -> false
                }
            }
        }
    }

    abstract fun handleTransaction(code: Int, data: Parcel?, reply: Parcel?): Boolean

    abstract fun handleSimple(data: Parcel?, code: Int): Boolean

    open fun handleExtended(code: Int, data: Parcel?, reply: Parcel?): Boolean {
        return false
    }

    /**
     * attachInterface records this object under the descriptor, so queryLocalInterface with a
     * matching descriptor returns it to callers in the same process.
     */
    constructor(descriptor: String, version: Int): super() {
        this.version = version
        attachInterface(this, descriptor)
    }

    /**
     * This constructor skips attachInterface, so no local interface is recorded for this binder.
     */
    constructor(version: Int): super() {
        this.version = version
    }

    /**
     * Set once in either constructor and read on every transaction to select the dispatch branch.
     */
    val version: Int
}
