// Stand-in for Google Play services' GoogleSignIn: no Google service is reached. Signing in
// (a RESULT_OK from the sign-in intent) gives a local account, "local.user@localhost" unless the
// result carries an "email" extra, kept in SharedPreferences with its scopes until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_EMAIL = "email";
    public static final String DEFAULT_EMAIL = "local.user@localhost";

    static Context appContext;

    private GoogleSignIn() {
    }

    static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences("google_signin_standin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        prefs(context);
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs.getString("email", null);
        if (email == null) {
            return null;
        }
        Set<Scope> scopes = new LinkedHashSet<>();
        for (String scope : prefs.getStringSet("scopes", new LinkedHashSet<>())) {
            scopes.add(new Scope(scope));
        }
        return new GoogleSignInAccount(email, scopes);
    }

    /**
     * Unlike Play services, whose task fails when the intent holds no sign-in result, this stub
     * always succeeds. Even for null data it uses the default e-mail and grants every scope the
     * last sign-in intent recorded.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            email = DEFAULT_EMAIL;
        }
        ArrayList<String> requested = data == null ? null : data.getStringArrayListExtra(EXTRA_SCOPES);
        Set<String> scopeNames = new LinkedHashSet<>();
        if (requested != null) {
            scopeNames.addAll(requested);
        }
        if (appContext != null) {
            scopeNames.addAll(prefs(appContext).getStringSet("requested", new LinkedHashSet<>()));
            prefs(appContext).edit().putString("email", email).putStringSet("scopes", scopeNames).apply();
        }
        Set<Scope> scopes = new LinkedHashSet<>();
        for (String scope : scopeNames) {
            scopes.add(new Scope(scope));
        }
        return Tasks.forResult(new GoogleSignInAccount(email, scopes));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        if (account == null) {
            return false;
        }
        for (Scope scope : scopes) {
            if (!account.grantedScopes.contains(scope)) {
                return false;
            }
        }
        return true;
    }
}
