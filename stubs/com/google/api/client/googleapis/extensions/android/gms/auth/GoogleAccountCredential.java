// Stand-in for google-api-client-android's GoogleAccountCredential: an HttpRequestInitializer for
// the account chosen by the sign-in stand-in. No OAuth token is fetched. Every request it
// initializes is sent to the local Drive replacement (stubs/drive-server) at the URL in the app
// setting "drive_url" (default SharedPreferences; default http://127.0.0.1:8765), with a local bearer value naming the
// selected account (the replacement does not check it). With no account selected (signed out) no
// Authorization header is sent.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.ArrayList;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer, HttpExecuteInterceptor {
    public static final String DRIVE_URL_KEY = "drive_url";
    public static final String DEFAULT_DRIVE_URL = "http://127.0.0.1:8765";

    private final Context context;
    private final String scope;
    private Account selectedAccount;

    public GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, "oauth2: " + String.join(" ", new ArrayList<>(scopes)));
    }

    public final GoogleAccountCredential setSelectedAccount(Account account) {
        this.selectedAccount = account;
        return this;
    }

    public final Account getSelectedAccount() {
        return selectedAccount;
    }

    public final String getSelectedAccountName() {
        return selectedAccount == null ? null : selectedAccount.name;
    }

    public final String getScope() {
        return scope;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(this);
    }

    @Override
    public void intercept(HttpRequest request) {
        GenericUrl target = new GenericUrl(PreferenceManager.getDefaultSharedPreferences(context).getString(DRIVE_URL_KEY, DEFAULT_DRIVE_URL));
        GenericUrl url = request.getUrl();
        url.setScheme(target.getScheme());
        url.setHost(target.getHost());
        url.setPort(target.getPort());
        if (selectedAccount != null) {
            request.getHeaders().setAuthorization("Bearer local-" + selectedAccount.name);
        }
    }
}
