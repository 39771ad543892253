package app.files;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import work.opale.mydocs.R;

/**
 * Classe utilitaire centralisant la gestion des types de fichiers supportés dans l’application.
 * <p>
 * Fournit :
 * <ul>
 *     <li>La liste complète des formats reconnus</li>
 *     <li>La résolution des extensions et des MIME types</li>
 *     <li>Les icônes associées aux types</li>
 * </ul>
 * </p>
 */

public abstract class FileTypes {

    /**
     * Liste exhaustive des types de fichiers supportés.
     */
    public static final List<Setting> fileTypes = Arrays.asList(
            new Setting(1, R.drawable.icon_document_type_pdf, "pdf", "application/pdf"),
            new Setting(2, R.drawable.icon_document_type_text, "txt", "text/plain"),
            new Setting(3, R.drawable.icon_document_type_document, "doc", "application/msword"),
            new Setting(4, R.drawable.icon_document_type_document, "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
            new Setting(5, R.drawable.icon_document_type_document, "odt", "application/vnd.oasis.opendocument.text"),
            new Setting(6, R.drawable.icon_document_type_document, "rtf", "text/rtf"),
            new Setting(7, R.drawable.icon_document_type_spreadsheet, "xls", "application/vnd.ms-excel"),
            new Setting(8, R.drawable.icon_document_type_spreadsheet, "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
            new Setting(9, R.drawable.icon_document_type_spreadsheet, "ods", "application/vnd.oasis.opendocument.spreadsheet"),
            new Setting(10, R.drawable.icon_document_type_presentation, "ppt", "application/vnd.ms-powerpoint"),
            new Setting(11, R.drawable.icon_document_type_presentation, "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
            new Setting(12, R.drawable.icon_document_type_presentation, "odp", "application/vnd.oasis.opendocument.presentation")
    );

    /**
     * Type générique représentant un fichier inconnu.
     */
    public static final Setting unknownType = new Setting(
            -1, R.drawable.icon_document_type_unknown, "", ""
    );

    /**
     * Liste des extensions (résumés) de tous les types supportés.
     */
    public static final String[] extensions = new String[fileTypes.size()];

    /**
     * Map interne associant l’ID du type à son icône.
     */
    public static final HashMap mimeTypesById = new HashMap();

    static {
        // Runs after fileTypes and extensions are set, because static initializers run in
        // declaration order. extensions keeps list order. Despite its name, mimeTypesById maps
        // each type id to its icon resource.
        for (int i = 0; i < fileTypes.size(); i++) {
            Setting setting = (Setting) fileTypes.get(i);
            extensions[i] = setting.summary;
            mimeTypesById.put(setting.type, setting.icon);
        }
    }

    /**
     * Retourne l’objet {@link Setting} correspondant à une extension donnée.
     * <p>
     * L’extension est comparée de manière insensible à la casse. Si aucune correspondance n’est trouvée,
     * retourne {@link #unknownType}.
     * </p>
     *
     * @param extension L’extension du fichier (ex. "pdf", "docx")
     * @return Le type de fichier correspondant ou {@link #unknownType} si non reconnu
     */
    public static Setting findByExtension(String extension) {
        // Fallback to unknown type if input is invalid
        Setting found = unknownType;

        // Check input
        if (extension == null || extension.trim().isEmpty()) {
            // Null or blank input returns unknownType without scanning.
            return found;
        }
        String eValue;
        // Lookup extension (case-insensitive)
        for (Setting option : fileTypes) {
            eValue=option.summary;
            // The match ignores case only. Surrounding spaces and a leading dot are not removed,
            // so " pdf" or ".pdf" give unknownType. The first match in list order wins.
            if (eValue!=null && eValue.equalsIgnoreCase(extension)) {
                found = option;
                break;
            }
        }
        return found;
    }

    /**
     * Retourne l’icône associée à un identifiant de type de fichier.
     * <p>
     * Si le type n’est pas reconnu :
     * <ul>
     *     <li>Retourne une icône spécifique si {@code mimeType == -2}</li>
     *     <li>Sinon, retourne l’icône du type inconnu</li>
     * </ul>
     * </p>
     *
     * @param mimeType L’identifiant du type de fichier (ou code spécial -2)
     * @return L’identifiant de la ressource drawable correspondante
     */
    public static int getIconResId(int mimeType) {
        // The int is boxed for the lookup. Ids without an entry, including unknownType's -1, fall
        // through.
        Integer iconResId = (Integer) mimeTypesById.get(mimeType);
        if (iconResId != null) {
            return iconResId.intValue();
        }
        else if(mimeType == -2){
            // -2 reaches this branch only because it has no entry in the map.
            return 2131230976;
        }
        // Any other id falls back to the unknown-type icon.
        return R.drawable.icon_document_type_unknown;
    }
}
