// Stand-in for Google Play services' GoogleSignInClient: the sign-in intent carries the requested
// scopes; signOut forgets the local account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        // The requested scopes are granted when the result comes back, whatever it carries.
        GoogleSignIn.prefs(context).edit().putStringSet("requested", new LinkedHashSet<>(scopes)).apply();
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .setPackage(context.getPackageName())
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, scopes);
    }

    public Task<Void> signOut() {
        GoogleSignIn.prefs(context).edit().remove("email").remove("scopes").apply();
        return Tasks.forResult(null);
    }
}
