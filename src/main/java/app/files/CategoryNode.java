package app.files;

import app.model.Category;

import java.util.ArrayList;

/**
 * Nœud contenant une catégorie principale et ses sous-catégories associées.
 * <p>
 * Cette classe représente une structure hiérarchique légère où chaque nœud contient :
 * <ul>
 *     <li>Une instance de {@link Category} représentant la catégorie parente</li>
 *     <li>Une liste de sous-catégories associées à cette catégorie</li>
 * </ul>
 * </p>
 *
 * <p>Utilisé pour organiser les catégories et sous-catégories sous forme d'arbre.</p>
 */
public final class CategoryNode {
    /**
     * Sous-catégories associées à la catégorie principale.
     */
    public final ArrayList children = new ArrayList();

    /**
     * Catégorie principale.
     */
    public final Category category;

    /**
     * Crée un nœud représentant une catégorie principale.
     *
     * @param category La catégorie principale associée
     */
    public CategoryNode(Category category) {
        // Stored as given, with no copy made here. children holds the Category objects placed
        // under this root and is filled by the caller.
        this.category = category;
    }

}
