// Library code that R8 had merged into app/category/DocumentDaoImpl.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 5-21:
import app.drive.RequestBody;
import app.viewmodel2.ValueMapper;

import backup.BackupFileNamer;

import collection.ChildIdMap;

import common.AppEvent;
import common.DbUtil;
import common.Headers;

import converter.DateConverter;

import db.AppRoomDatabase;
import db.EntityWriter;
import db.SqlQuery;


// first commit, lines 28-33:
import http.HttpRequest;
import http.HttpUrl;
import http.HttpUrlBuilder;

import logging.Logger2;


// first commit, lines 37-40:
 * One object serves two roles: a database access object and an HTTP request builder. What each
 * field holds depends on how the instance was set up. Calling a database method on a
 * request-builder instance fails with a ClassCastException on the cast of database, headers,
 * method or body.

// first commit, lines 58-61:
    public DocumentDaoImpl()
    {
        this.method = "GET";
        this.headers = new Headers();

// first commit, lines 63-65:

    // Creates an instance without the request defaults.
    public DocumentDaoImpl(int ignored) {}

// first commit, lines 1370-1381:
     * Replaces every existing value of header s with the single value s2. The check runs before
     * anything is removed, so if it throws, the existing headers stay as they were.
     */
    public final void setHeader(final String s, final String s2) {
        final Headers headers = (Headers) this.headers;
        Headers.checkNameAndValue(s, s2);
        headers.removeAll(s);
        headers.addLenient(s, s2);
    }
    
    /**
     * Inserts through the adapter held in method and returns the id it reports. The insert runs in

// first commit, lines 1400-1433:
     * All checks run before any assignment, so a rejected call leaves method and body unchanged.
     * Whether a body is allowed at all is decided by permitsRequestBody.
     */
    public final void setMethod(final RequestBody body, final String method) {
        if (method == null) {
            throw new NullPointerException("method == null");
        }
        if (method.length() == 0) {
            throw new IllegalArgumentException("method.length() == 0");
        }
        // This check runs first, so a method that permits no body is rejected for having one
        // before the missing-body rule is considered.
        if (body != null && !BackupFileNamer.permitsRequestBody(method)) {
            throw new IllegalArgumentException(ValueMapper.joinStrings("method ", method, " must not have a request body."));
        }
        // POST, PUT, PATCH, PROPPATCH and REPORT must carry a body. Comparison is case-sensitive,
        // so "post" is not caught by this check.
        if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT"))) {
            throw new IllegalArgumentException(ValueMapper.joinStrings("method ", method, " must have a request body."));
        }
        // This replaces the "GET" default from the no-argument constructor.
        this.method = method;
        this.body = body;
    }
    
    /**
     * Removes every value of header s, not only the last one added.
     */
    public final void removeHeader(final String s) {
        ((Headers)this.headers).removeAll(s);
    }
    
    /**
     * Like updateDocument, but runs the adapter held in body and discards its result. The work

// first commit, lines 1444-1486:
            ((AppRoomDatabase) this.database).endTransaction();
        }
    }
    
    public final void setUrl(final String s) {
        if (s != null) {
            String string = s;
            // A "wss:" prefix fails this three-character "ws:" test because its third character is
            // 's', not ':'. It therefore falls through to the four-character check below.
            if (!s.regionMatches(true, 0, "ws:", 0, 3)) {
                if (s.regionMatches(true, 0, "wss:", 0, 4)) {
                    final StringBuilder sb = new StringBuilder("https:");
                    // substring(4) drops exactly "wss:" and keeps the "//" that follows, so the
                    // rest of the URL is carried over unchanged.
                    sb.append(s.substring(4));
                    string = sb.toString();
                }
            }
            else {
                final StringBuilder sb2 = new StringBuilder("http:");
                sb2.append(s.substring(3));
                string = sb2.toString();
            }
            final HttpUrlBuilder httpUrlBuilder = new HttpUrlBuilder();
            HttpUrl url;
            // Only a parse result of 1 yields a URL. Any other result leads to the exception
            // below.
            if (httpUrlBuilder.parse(null, string) == 1) {
                url = httpUrlBuilder.build();
            }
            else {
                url = null;
            }
            if (url != null) {
                // The parsed URL is stored in database, replacing whatever that field held. After
                // this the instance can no longer be used for database calls.
                this.database = url;
                return;
            }
            throw new IllegalArgumentException("unexpected url: ".concat(string));
        }
        else {
            throw new NullPointerException("url == null");

