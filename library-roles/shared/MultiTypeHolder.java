// Library code that R8 had merged into shared/MultiTypeHolder.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 3-16:
import http.CacheControl;
import http.HttpRequest;
import http.HttpResponse;

import operation.ScreenEvent;
import operation.ScreenOpenEvent;
import operation.ViewDefaults;

import tracing.SamplingConfig;
import tracing.SpanStore;

import viewcompat.OnApplyWindowInsetsListener;
import viewcompat.ViewCompat;
import viewcompat.WindowInsetsCompat;

// first commit, lines 37-39:
import converters.DateConverter;

import java.security.SecureRandom;

// first commit, lines 49-52:
import java.util.logging.Logger;

import prefs.PreferenceClickListener;
import prefs.PreferenceUpdateHolder;

// first commit, lines 57-61:

import layout.SpanMarker;

import room.AppRoomDatabase;
import room.SqlQuery;

// first commit, lines 76-93:
import fonts.ResultMessage;
import fonts.ResultRunnable;
import logging.AppLogger;
import signal.CancelListener;
import tasks.Cancellable;
import pager.ScrollContainer;
import callbacks.CredentialInitializer;
import concurrent.EventRouter;
import core.AppEvent;
import core.BillingClient;
import core.BillingListener;
import core.BillingResult;
import core.DbUtil;
import crypto.Decryptor;
import zipcrypto.ZipCryptoState;
import errors.CryptoException;
import zipmodel.TlvBuffer;
import zipmodel.TlvEntry;

// first commit, lines 104-139:
    // Only responses with these status codes (or 302/307 with explicit expiry) may be stored,
    // and neither side may forbid storing.
    public static boolean isCacheable(HttpRequest request, HttpResponse response) {
        int code = response.code;
        boolean cacheable = false;
        switch (code) {
            case 200:
            case 203:
            case 204:
            case 300:
            case 301:
            case 308:
            case 404:
            case 405:
            case 410:
            case 414:
            case 501:
                break;
            case 302:
            case 307:
                if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1
                        && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                    return false;
                }
                break;
            default:
                return false;
        }
        if (!response.cacheControl().noStore) {
            CacheControl cacheControl = request.lazyCacheControl;
            if (cacheControl == null) {
                cacheControl = CacheControl.parse(request.headers);
                request.lazyCacheControl = cacheControl;
            }
            if (!cacheControl.noStore) {
                cacheable = true;

// first commit, lines 144-150:

    public final SamplingConfig build() {
        String missing;
        if ((Boolean) clear == null) {
            missing = " sampleToLocalSpanStore";
        } else {
            missing = "";

// first commit, lines 152-180:
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new SamplingConfig((Boolean) clear, (SpanStore) discount);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((PreferenceGroup) clear).A(Integer.MAX_VALUE);
        PreferenceUpdateHolder holder = (PreferenceUpdateHolder) discount;
        Handler handler = holder.handler;
        Runnable syncRunnable = holder.syncRunnable;
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
        return true;
    }

    @Override
    public final void onCancel() {
        ((Cancellable) clear).cancel();
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        if (result.responseCode == 0) {
            BillingClient client = (BillingClient) clear;
            BillingParams builder = new BillingParams(3);
            builder.productType = "inapp";
            client.queryPurchasesAsync(new BillingParams(builder), new CredentialInitializer(this, 8));

// first commit, lines 188-226:
    @Override
    public final int encryptData(int start, byte[] buffer, int length) throws CryptoException {
        if (length < 0) {
            throw new CryptoException("invalid length specified to decrpyt data");
        }
        for (int index = start; index < start + length; index++) {
            byte plain = buffer[index];
            byte encrypted = (byte) (((ZipCryptoState) clear).decryptByte() & 0xff ^ plain);
            ((ZipCryptoState) clear).updateKeys(plain);
            buffer[index] = encrypted;
        }
        return length;
    }

    public final void clearLookup() {
        int[] data = (int[]) clear;
        if (data != null) {
            Arrays.fill(data, -1);
        }
        discount = null;
    }

    public final void ensureSize(int position) {
        int[] data = (int[]) clear;
        if (data == null) {
            clear = new int[Math.max(position, 10) + 1];
            Arrays.fill((int[]) clear, -1);
        } else if (position >= data.length) {
            int length = data.length;
            while (length <= position) {
                length *= 2;
            }
            int[] grown = new int[length];
            clear = grown;
            System.arraycopy(data, 0, grown, 0, data.length);
            Arrays.fill(grown, data.length, grown.length, -1);
        }
    }


// first commit, lines 253-378:
    public final int invalidateAfter(int position) {
        int[] data = (int[]) clear;
        if (data == null) {
            return -1;
        }
        if (position >= data.length) {
            return -1;
        }
        int nextPosition = -1;
        List items = (List) discount;
        if (items != null) {
            SpanMarker match = null;
            for (int index = items.size() - 1; index >= 0; index--) {
                SpanMarker item = (SpanMarker) items.get(index);
                if (item.position == position) {
                    match = item;
                    break;
                }
            }
            if (match != null) {
                items.remove(match);
            }
            int size = items.size();
            int nextIndex = -1;
            for (int index = 0; index < size; index++) {
                if (((SpanMarker) items.get(index)).position >= position) {
                    nextIndex = index;
                    break;
                }
            }
            if (nextIndex != -1) {
                SpanMarker next = (SpanMarker) items.get(nextIndex);
                items.remove(nextIndex);
                nextPosition = next.position;
            }
        }
        if (nextPosition == -1) {
            int[] current = (int[]) clear;
            Arrays.fill(current, position, current.length, -1);
            return ((int[]) clear).length;
        }
        int[] current = (int[]) clear;
        nextPosition = Math.min(nextPosition + 1, current.length);
        Arrays.fill(current, position, nextPosition, -1);
        return nextPosition;
    }

    public final void offsetForAddition(int positionStart, int itemCount) {
        int[] data = (int[]) clear;
        if (data != null && positionStart < data.length) {
            int end = positionStart + itemCount;
            ensureSize(end);
            int[] current = (int[]) clear;
            System.arraycopy(current, positionStart, current, end, current.length - positionStart - itemCount);
            Arrays.fill((int[]) clear, positionStart, end, -1);
            List items = (List) discount;
            if (items != null) {
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanMarker item = (SpanMarker) items.get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= positionStart) {
                        item.position = itemPosition + itemCount;
                    }
                }
            }
        }
    }

    public final void offsetForRemoval(int positionStart, int itemCount) {
        int[] data = (int[]) clear;
        if (data != null && positionStart < data.length) {
            int end = positionStart + itemCount;
            ensureSize(end);
            int[] current = (int[]) clear;
            System.arraycopy(current, end, current, positionStart, current.length - positionStart - itemCount);
            int[] resized = (int[]) clear;
            Arrays.fill(resized, resized.length - itemCount, resized.length, -1);
            List items = (List) discount;
            if (items != null) {
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanMarker item = (SpanMarker) items.get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= positionStart) {
                        if (itemPosition < end) {
                            items.remove(index);
                        } else {
                            item.position = itemPosition - itemCount;
                        }
                    }
                }
            }
        }
    }

    public final void onResult(ResultMessage message) {
        int resultCode = message.resultCode;
        if (resultCode == 0) {
            ResultCallback callback = (ResultCallback) clear;
            ((Handler) discount).post(new ResultRunnable(0, this, callback, message.result));
        } else {
            ResultCallback callback = (ResultCallback) clear;
            ((Handler) discount).post(new ItemRunnable(this, callback, resultCode, 4));
        }
    }

    // Each record: 2-byte header id, 2-byte data size, then the data bytes.
    public final ArrayList parseExtraDataRecords(int length, byte[] data) {
        ArrayList records = new ArrayList<>();
        int offset = 0;
        while (offset < length) {
            TlvEntry entry = new TlvEntry();
            entry.header = BackupProgressDialog.readShortLittleEndian(offset, data);
            int size = BackupProgressDialog.readShortLittleEndian(offset + 2, data);
            entry.size = size;
            offset += 4;
            if (size > 0) {
                byte[] bytes = new byte[size];
                System.arraycopy(data, offset, bytes, 0, size);
                entry.data = bytes;
            }
            offset += size;
            records.add(entry);
        }
        return records.size() <= 0 ? null : records;
    }


// first commit, lines 455-464:
        }
    }

    public final void markState(AppEvent state) {
        ((F_2) clear).h(state);
        if (state instanceof ScreenOpenEvent) {
            ((EventRouter) discount).setResult((ScreenOpenEvent) state);
        } else if (state instanceof ScreenEvent) {
            ScreenEvent event = (ScreenEvent) state;
            ((EventRouter) discount).setFailure(event.cause);

// first commit, lines 478-497:
    public MultiTypeHolder(int kind) {
        this.kind = kind;
        if (kind != 8) {
            if (kind != 16) {
                if (kind != 17) {
                    return;
                }
                clear = new ArrayList<>();
                discount = new TlvBuffer();
                return;
            }
            clear = new BackupProgressDialog(13);
            discount = new byte[4];
            return;
        }
        clear = new F_2();
        discount = new EventRouter();
        markState(ViewDefaults.INITIAL_STATE);
    }


// first commit, lines 827-833:
    // Builds the 12-byte encryption header from random bytes and the two high bytes of the key.
    public MultiTypeHolder(char[] password, long key, boolean encodingFlag) throws CryptoException {
        this.kind = 15;
        ZipCryptoState state = new ZipCryptoState();
        clear = state;
        if (password == null || password.length <= 0) {
            throw new CryptoException("input password is null or empty, cannot initialize standard encrypter");

// first commit, lines 835-851:
        state.initKeys(password, encodingFlag);
        byte[] header = new byte[12];
        Random random = new SecureRandom();
        for (int index = 0; index < 12; index++) {
            byte plain = (byte) random.nextInt(256);
            byte encrypted = (byte) (((ZipCryptoState) clear).decryptByte() & 0xff ^ plain);
            ((ZipCryptoState) clear).updateKeys(plain);
            header[index] = encrypted;
        }
        this.discount = header;
        ((ZipCryptoState) clear).initKeys(password, encodingFlag);
        byte[] bytes = (byte[]) this.discount;
        bytes[11] = (byte) (int) (key >>> 24);
        bytes[10] = (byte) (int) (key >>> 16);
        encryptData(0, bytes, bytes.length);
    }
}

