// Stand-in for the ontbee fork of SweetAlertDialog (com.ontbee.legacyforks.cn.pedant.SweetAlert), not served here.
// Not the library: a plain dialog; the app only names the type, as a field of its download model.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;

public class SweetAlertDialog extends Dialog {

    public SweetAlertDialog(Context context) {
        super(context);
    }
}
