// Stand-in for oopsnointernet's NoInternetDialog (org.imaginativeworld.oopsnointernet), which no registry here serves.
// Not the library: a plain dialog; the app only names the type, as a field of its splash screen.
package org.imaginativeworld.oopsnointernet

import android.app.Dialog
import android.content.Context

class NoInternetDialog(context: Context) : Dialog(context)
