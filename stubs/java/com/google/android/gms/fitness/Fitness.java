// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry here serves.
// Not the library: there is no step sensor or Fit service on this machine, so the history it reads is empty.
package com.google.android.gms.fitness;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {

    public static HistoryClient getHistoryClient(Context context, @Nullable GoogleSignInAccount account) {
        return new HistoryClient();
    }
}
