package app.files;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Classe utilitaire pour gérer les préférences partagées de l’application.
 *<p>
 * Elle fournit un accès centralisé aux préférences utilisateur (mode nuit, empreinte digitale, etc.),
 * aux états de l’application (pro, démo, authentification, etc.), ainsi qu’à certaines
 * autres valeurs dynamiques.
 */
public abstract class AppPrefs {

    /**
     * Must be assigned before any method here is called, since every accessor dereferences it.
     */
    public static SharedPreferences prefs;

    /**
     * Formateur de date.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH:mm");

    public static final ArrayList pendingItems = new ArrayList();

    /**
     * Retourne le nombre de documents récents à afficher, défini dans les préférences.
     *
     * @return Nombre de documents récents
     */
    public static int getRecentDocumentsCount() {
        try {
            // The count is stored as a string, so it is parsed here.
            String recentDocumentsCount = prefs.getString("recent_documents_count", "30");
            return Integer.parseInt(recentDocumentsCount);
        } catch (Exception e) {
            // Any failure to read or parse, such as a non-numeric value, rewrites the stored value
            // as "30" so the next read succeeds.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("recent_documents_count", "30");
            editor.apply();
            return 30;
        }
    }

    /**
     * Retourne l'identifiant de synchronisation, généré si absent.
     *
     * @return SyncId existant ou nouvellement créé
     */
    public static String getOrCreateSyncId() {
        // The id is created once and stored, so later calls return the same value. apply updates
        // the in-memory preferences at once even though the disk write is asynchronous.
        String syncId = prefs.getString( "sync_id",null);
        if (syncId == null) {
            // The +"" turns the generated id into its string form.
            syncId=BackupUtils.generateId()+"";
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("sync_id", syncId);
            editor.apply();
        }
        return syncId;
    }

    /**
     * @return true si la version Pro est activée, false sinon
     */
    public static boolean isProVersion() {
        // Defaults to false when the key was never written.
        return prefs.getBoolean( "pro_version", false);
    }

    /**
     * @return true si le mode démo est actif
     */
    public static boolean isDemoMode() {
        return prefs.getBoolean( "demo_mode", false);
    }

    /**
     * Active ou désactive le mode démo.
     *
     * @param demoMode Valeur du mode démo
     */
	public static void setDemoMode(boolean demoMode){
		// apply writes to disk in the background, but a read right after already returns the new
		// value.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("demo_mode", demoMode);
		editor.apply();
	}
	
	public static void setProVersion(boolean proVersion){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("pro_version", proVersion);
		editor.apply();
	}
	
	public static boolean isNightMode(){
        return prefs.getBoolean( "night_mode", false);
	}

    /**
     * Définit l’état d’authentification utilisateur.
     *
     * @param isAuthenticated État à sauvegarder
     */
    public static void setAuthenticated(boolean isAuthenticated) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_authenticated", isAuthenticated);
        editor.apply();
    }

    /**
     * Définit le nombre d’ouvertures de l’application.
     *
     * @param openCount Compteur d’ouvertures
     */
    public static void setOpenCount(int openCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("open_count", openCount);
        editor.apply();
    }

    /**
     * Définit la priorité du fingerprint sur le mot de passe.
     *
     * @param fingerprintFirst true si le fingerprint doit être utilisé en premier
     */
    public static void setFingerprintFirst(boolean fingerprintFirst) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fingerprint_first", fingerprintFirst);
        editor.apply();
    }

    /**
     * Sign-out from the backup screen asks first (keep or wipe the local data) only when this
     * device has synced with Drive; never synced, it signs out at once.
     */
    public static boolean canSignOutDirectly() {
        return !prefs.contains("last_sync_date");
    }

    /**
     * @return true si les catégories vides doivent être masquées
     */
    public static boolean isEmptyCategoriesHidden() {
        return prefs.getBoolean("empty_categories_hidden", false);
    }

    /**
     * Définit si le fingerprint est activé
     *
     * @param fingerprintEnabled true si le fingerprint est activé
     */
    public static void setFingerprintEnabled(boolean fingerprintEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fingerprint_enabled", fingerprintEnabled);
        editor.apply();
    }

}
