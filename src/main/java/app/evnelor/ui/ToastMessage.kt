/*
 * Holds toast text and tone, and id defaults to System.nanoTime() at creation.
 */
package app.evnelor.ui

data class ToastMessage(val text: String, val tone: ToastTone, val id: Long = System.nanoTime())
