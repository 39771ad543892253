package app.files;

import android.database.Cursor;
import android.util.Log;

import app.backup.SyncManager;
import app.category.CategoryRepository;
import app.model.Category;
import app.relation.CategoryDeleteRequest;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.converter.DateConverter;
import app.util.DbUtil;
import androidx.room.util.DBUtil;
import app.viewmodel2.DispatchRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import work.opale.mydocs.data.AppDatabase;

/**
 * Helper pour la gestion de l'ordre, du tri et des mouvements des catégories et sous-catégories.
 *
 * Cette classe centralise la logique métier nécessaire pour :
 * <ul>
 *   <li>cloner les données source,</li>
 *   <li>construire une arborescence logique à partir d'une liste plate,</li>
 *   <li>déplacer une catégorie (entre parents, ou à la racine),</li>
 *   <li>vérifier l'existence d'enfants,</li>
 *   <li>détecter les catégories à mettre à jour (changement d'ordre).</li>
 * </ul>
 *
 * <p>Elle peut être utilisée pour les catégories (mode 1) ou pour les entrées de catégories (mode 0).</p>
 */
public final class CategoryOrderHelper {

    /** Liste des éléments à plat, synchronisée avec l'arborescence. */
	public final ArrayList items;
	
	/** Arborescence reconstruite (liste de nœuds parents). */
	public final ArrayList tree;
	
	/** Type utilisé (0 : entrées de catégories, 1 : catégories). */
	public final int mode;

    /**
     * Constructeur de l’helper.
     *
     * @param mode   Type d’élément (1 pour des catégories, sinon des entrées de catégories)
     * @param categorys Liste d’objets source (clone effectué)
     */
	public CategoryOrderHelper(int mode, List categorys) {
		// Mode 1 holds Category objects. Every other value takes the CategoryDeleteRequest path
		// here, while rebuildTree, flatten and toString treat only 0 as the entry mode.
		this.mode = mode;
        if(mode!= 1) {
            this.items = new ArrayList();
            this.tree = new ArrayList();
            // Items are copies, so moves on the tree and order renumbering never change the
            // caller's list.
            for (CategoryDeleteRequest c : (List<CategoryDeleteRequest>) categorys) {
                items.add((CategoryDeleteRequest) c.clone());
            }
            rebuildTree();
        }else {
            items = new ArrayList();
            tree = new ArrayList();
            for (Category c : (List<Category>) categorys) {
                try {
                    // A category whose clone fails is logged and left out of items. It is then
                    // also missing from the tree and from any later order update.
                    items.add((Category) c.clone());
                } catch (CloneNotSupportedException e) {
                    Log.e("SubCategoriesHelper", "SubCategoriesHelper error : " + e.getMessage());
                }
            }
            rebuildTree();
        }
    }

    /**
     * Charge et initialise l’ordre des catégories depuis la base de données.
     *
     * @param repository Gestionnaire donnant accès au dépôt des catégories
     */
    public static void loadOrderedCategories(SyncManager repository) {
        // Étape 1 : charger les catégories depuis la base de données
        ArrayList orphanList = new ArrayList();
        // Rows with order -1 have no position yet. Each one is moved under its own parentId and
        // the whole tree is renumbered. Only rows whose compared fields changed are written back,
        // on AppDatabase.executor rather than the calling thread.
        CategoryRepository categoryRepository=(CategoryRepository) repository.database;
        // Récupère toutes les catégories, triées par ordre décroissant
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories order by `order` DESC", 0);
        RoomDatabase database = (RoomDatabase) categoryRepository.database;
        // Room check that this thread is not inside a suspending transaction, since the query
        // below runs synchronously.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList categories;
        try {
            // Each lookup throws if the column is absent; the finally block still closes the
            // cursor and releases the query.
            int idIndex = DbUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = DbUtil.getColumnIndexOrThrow(cursor, "name");
            int iconIndex = DbUtil.getColumnIndexOrThrow(cursor, "icon");
            int colorIndex = DbUtil.getColumnIndexOrThrow(cursor, "color");
            int enabledIndex = DbUtil.getColumnIndexOrThrow(cursor, "enabled");
            int orderIndex = DbUtil.getColumnIndexOrThrow(cursor, "order");
            int groupingByIndex = DbUtil.getColumnIndexOrThrow(cursor, "grouping_by");
            int groupingOrderIndex = DbUtil.getColumnIndexOrThrow(cursor, "grouping_order");
            int addDateIndex = DbUtil.getColumnIndexOrThrow(cursor, "add_date");
            int lastUpdateDateIndex = DbUtil.getColumnIndexOrThrow(cursor, "last_update_date");
            int parentIdIndex = DbUtil.getColumnIndexOrThrow(cursor, "parent_id");
            categories = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Category category = new Category();
                category.id = cursor.getLong(idIndex);
                if (cursor.isNull(nameIndex)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(nameIndex);
                }
                category.icon = cursor.getInt(iconIndex);
                category.color = cursor.getInt(colorIndex);
                category.enabled = cursor.getInt(enabledIndex) != 0;
                category.order = cursor.getInt(orderIndex);
                if (cursor.isNull(groupingByIndex)) {
                    category.groupingBy = null;
                } else {
                    category.groupingBy = cursor.getString(groupingByIndex);
                }
                category.groupingOrder = cursor.getInt(groupingOrderIndex);
                category.addDate = DateConverter.fromTimestamp(
                        cursor.isNull(addDateIndex) ? null : Long.valueOf(cursor.getLong(addDateIndex)));
                category.lastUpdateDate = DateConverter.fromTimestamp(
                        cursor.isNull(lastUpdateDateIndex) ? null : Long.valueOf(cursor.getLong(lastUpdateDateIndex)));
                // parentId 0 means root throughout this class, so a row read as 0 here is placed
                // at the top level.
                category.parentId = cursor.getLong(parentIdIndex);
                categories.add(category);
            }
        } finally {
            cursor.close();
            query.release();
        }

        // Étape 2 : identifier les orphelines
        for (Category category : (ArrayList<Category>) categories) {
            // -1 marks a category with no position yet.
            if (category.order == -1) {
                orphanList.add(category);
            }
        }

        // Étape 3 : créer le gestionnaire et l’arborescence
        CategoryOrderHelper orphanHelper = new CategoryOrderHelper(1, categories);

        // Replace chaque orpheline sous son parent (ou à la racine)
        for (Category orphan : (ArrayList<Category>) orphanList) {
            // moveCategory returns early for a category that has children, so such an orphan keeps
            // its place and is only renumbered.
            orphanHelper.moveCategory(orphan, orphan.parentId);
        }

        // Étape 4 : récupérer uniquement les éléments modifiés (order changé)
        ArrayList categoryToUpdate = orphanHelper.collectChangedOrders();

        // Étape 5 : enregistrer les changements dans la base de données
        // Ajoute la tâche de mise à jour à la file
        AppDatabase.executor.execute(new DispatchRunnable(repository,
                categoryToUpdate, 12));
    }

    /**
     * Crée une instance à partir d’une liste d’entrées de catégories.
     *
     * @param categoryEntries Liste d’objets contenant une catégorie
     * @return CategoryOrderHelper pour les catégories
     */
    public static CategoryOrderHelper fromCategoryEntries(List categoryEntries) {
        // Extrait les catégories des entrées et crée un helper pour les catégories
        ArrayList categories = new ArrayList();
        // Only the category of each entry is kept. The constructor clones it, so the entries are
        // not altered by later moves.
        for (CategoryDeleteRequest entry : (List<CategoryDeleteRequest>) categoryEntries) {
            categories.add(entry.category);
        }
        return new CategoryOrderHelper(1, categories);
    }
    /**
     * Collecte les catégories dont l'ordre a été modifié par rapport à l'état d'origine.
     *
     * @return Liste des catégories à mettre à jour
     */
    public ArrayList collectChangedOrders() {
        // Renumbers in flattened tree order, counting down from items.size(). With three items,
        // root A holding child B, then root C, the result is A=3, B=2, C=1, matching the DESC sort
        // used when loading. The walk assumes CategoryNode entries in the tree.
        ArrayList itemToUpdate = new ArrayList();
        // Liste plate (parents + enfants) générée à partir de l’arbre courant
        ArrayList objects = new ArrayList();
        // Conteneur pour les données d'origine
        ArrayList originalList = items;
        // If some items never reached the tree because rebuildTree dropped them, the lowest
        // assigned order stays above 1.
        int orderIndex = originalList.size();
        // Étape 1 : renumérote l'ordre en parcourant l'arbre (ordre décroissant)
        for (CategoryNode parentNode : (ArrayList<CategoryNode>) tree) {
                // The tree holds separate objects from items, so this change is not seen by the
                // matching entry in items, which keeps the value to compare against.
                Category item=parentNode.category;
                if(item.order!=orderIndex) {
                    item.order=orderIndex;
                }
            objects.add(item);
            orderIndex--;
            Iterator it = parentNode.children.iterator();
            while (it.hasNext()) {
                item=(Category) it.next();
                if(item.order!=orderIndex){
                    item.order=orderIndex;
                }
                objects.add(item);
                orderIndex--;
            }
        }
        // Étape 2 : Comparaison ciblée uniquement sur certains champs pertinents
        for (Category item : (ArrayList<Category>) objects) {
            // This lookup only succeeds when Category.equals matches a tree object to its entry in
            // items. A miss yields -1 and get throws.
            Category initialItem = (Category) originalList.get(originalList.indexOf(item));
            // Ne compare que les champs pertinents pour calculer les mises à jour
            if (item.compareFields(initialItem) != 0) {
                // The tree's object is returned, carrying the new order.
                itemToUpdate.add(item);
            }
        }
        return itemToUpdate;
    }

    /**
     * Recherche la position d'une sous-catégorie dans un groupe par son ID.
     *
     * @param categoryId ID de la sous-catégorie
     * @param group Groupe dans lequel chercher
     * @return Index ou -1 si introuvable
     */
    public static int indexOfChild(long categoryId, ItemAdapterState group) {
        // Linear scan of a mode 0 group's entries by category id.
        for (int i = 0; i < group.items.size(); i++) {
            if (((CategoryDeleteRequest) group.items.get(i)).category.id == categoryId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Retourne toutes les catégories parentes (sans parentId).
     *
     * @return Liste de catégories parentes
     */
    public ArrayList getRootCategories() {
        // Reads items rather than the tree; parentId 0 marks a root.
        ArrayList rootCategories = new ArrayList();
        for (Category c : (ArrayList<Category>) items) {
            if (c.parentId == 0) {
                rootCategories.add(c);
            }
        }
        return rootCategories;
    }

    /**
     * Retourne les autres catégories parentes, excluant celle fournie.
     *
     * @param excludedCategory Catégorie à exclure
     * @return Liste des parentes restantes
     */
    public ArrayList getOtherRootCategories(Category excludedCategory) {
        ArrayList rootCategories = new ArrayList();
        for (Category c : (ArrayList<Category>) items) {
            // The exclusion compares ids, so a copy of excludedCategory is excluded as well.
            if (c.parentId == 0 && c.id != excludedCategory.id) {
                rootCategories.add(c);
            }
        }
        return rootCategories;
    }

    /**
     * Cherche un groupe par son ID.
     *
     * @param maincatId ID du parent
     * @return Le groupe (ItemAdapterState) ou null si non trouvé
     */
    public ItemAdapterState findGroupById(long maincatId) {
        // Meant for mode 0, where tree holds ItemAdapterState. Only root groups are searched.
        for (int i = 0; i < tree.size(); i++) {
            ItemAdapterState s = (ItemAdapterState) tree.get(i);
            if (s.listener.category.id == (maincatId)) return s;
        }
        return null;
    }

    /**
     * Cherche un nœud par ID de catégorie.
     *
     * @param categoryId ID de la catégorie
     * @return le CategoryNode correspondant ou null si absent
     */
    public CategoryNode findNodeById(long categoryId) {
        // Meant for the Category mode, where tree holds CategoryNode. Children are not searched,
        // so a sub-category id returns null.
        for (int i = 0; i < tree.size(); i++) {
            CategoryNode categoryNode = (CategoryNode) tree.get(i);
            if (categoryNode.category.id == categoryId) {
                return categoryNode;
            }
        }
        return null;
    }
    /**
     * Trouve l’index d’un groupe/catégorie parent par son ID.
     *
     * @param categoryId ID recherché
     * @return Index ou -1
     */
	public int indexOfGroup(long categoryId) {
        // Same search as findGroupById or findNodeById, but returns the position, which
        // moveCategory needs to insert next to a group.
        int pos = -1;
        if(mode!=0) {
            for (int i = 0; i < tree.size(); i++) {
                CategoryNode groupAdapterState = (CategoryNode) tree.get(i);
                if (groupAdapterState.category.id == categoryId) {
                    return i;
                }
            }
        }
        else {
            for (int i = 0; i < tree.size(); i++) {
                ItemAdapterState groupAdapterState = (ItemAdapterState) tree.get(i);
                if (groupAdapterState.listener.category.id == categoryId) {
                    return i;
                }
            }
        }
		return pos;
	}

    /**
     * Vérifie si une catégorie possède des enfants.
     *
     * @param category Catégorie à tester
     * @return true si elle a au moins un enfant
     */
    public boolean hasChild(Category category) {
        // Checks the current tree, not items, so a child moved away since construction no longer
        // counts. Each call flattens the whole tree.
        ArrayList allCategories = flatten();
        for (Category c : (ArrayList<Category>) allCategories) {
            if (c.parentId == category.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reconstruit l’arbre logique depuis la liste plate.
     */
	public void rebuildTree() {
        switch(mode) {
            default: {
                try {
                    // Roots are added in a first pass so that every parent node exists before
                    // children are attached. Both passes keep the order of items.
                    tree.clear();
                    // Étape 1 : catégories racines
                    for (Category category : (ArrayList<Category>) items) {
                        if (category.parentId == 0) {
                            // Tree nodes hold clones, so items stays unchanged and serves as the
                            // baseline in collectChangedOrders.
                            CategoryNode categoryNode = new CategoryNode((Category) category.clone());
                            tree.add(categoryNode);
                        }
                    }

                    // Étape 2 : ajouter les sous-catégories dans leur nœud parent
                    CategoryNode parentNode;
                    for (Category category : (ArrayList<Category>) items) {
                        if (category.parentId != 0) {
                            // Only roots are searched. A category whose parent is itself a child,
                            // or whose parent is absent, is logged and left out, so the tree has
                            // two levels.
                            parentNode = findNodeById(category.parentId);
                            if (parentNode != null) {
                                parentNode.children.add((Category) category.clone());//Clone sub category;
                            } else {
                                Log.e("SubCategoriesHelper", "prentCategoryNode = null :" +
                                        category.name + "   parentId: " + category.parentId + "   parent cat = null ");
                            }
                        }
                    }
                } catch(CloneNotSupportedException e) {
                    // Unlike the constructor, which skips the item, a clone failure here is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
                break;
            }
            case 0: {
                // Same two passes for entries. Each group wraps a clone of the root entry, and its
                // items are clones of the sub-entries.
                tree.clear();
                // Étape 1 : catégories racines
                for (CategoryDeleteRequest categoryEntry : (ArrayList<CategoryDeleteRequest>) items) {
                    if (categoryEntry.category.parentId == 0) {
                        CategoryDeleteRequest categoryDeleteRequest;

                        categoryDeleteRequest=(CategoryDeleteRequest)categoryEntry.clone();

                        ItemAdapterState listener = new ItemAdapterState(
                                categoryDeleteRequest//Clone category
                        );
                        tree.add(listener);
                    }
                }

                // Étape 2 : ajouter les sous-catégories dans leur nœud parent
                for (CategoryDeleteRequest subCategoryDeleteRequest : (ArrayList<CategoryDeleteRequest>) items) {
                    if (subCategoryDeleteRequest.category.parentId == 0) {
                        continue;
                    }
                    ItemAdapterState parentCategoryState = findGroupById(subCategoryDeleteRequest.category.parentId);
                    if (parentCategoryState != null) {
                        parentCategoryState.items.add((CategoryDeleteRequest) subCategoryDeleteRequest.clone());//Clone sub category;
                    } else {
                        Log.e("OrderCategoriesHelper", "prentCategoryNode = null :" + subCategoryDeleteRequest.category.name + "   parentId: " + subCategoryDeleteRequest.category.parentId + "   parent cat = null ");
                    }
                }
                break;
            }
        }
    }

    /**
     * Déplace une catégorie vers une nouvelle parente.
     *
     * @param category    Catégorie à déplacer
     * @param newParentId ID de la nouvelle parente (0 = racine)
     */
    public void moveCategory(Category category,long newParentId) {
        // A category with children is never moved, which keeps the tree at two levels.
        if(hasChild(category)) {
            return;
        }
        long previousParentId=0;
        int removedIndex=-1;
        // The current parentId decides where the category is taken from, so it must still hold the
        // old value at this point.
        if(category.parentId==0){// process remove category from tree
            for (CategoryNode nodeTemp : (ArrayList<CategoryNode>) tree) {
                if (nodeTemp.category.id == category.id) {
                    if(!nodeTemp.children.isEmpty()){
                        Log.e("SubCategoriesHelper", "category " + category.name + " has children, can't delete");
                        return;
                    }
                    // Removing and then breaking at once avoids a ConcurrentModificationException
                    // from the enhanced for loop.
                    removedIndex=tree.indexOf(nodeTemp);
                    tree.remove(nodeTemp);
                    break;
                }
            }
        }else{// process remove sub category from tree
            for (CategoryNode nodeTemp : (ArrayList<CategoryNode>) tree) {
                for (Category subTemp : (ArrayList<Category>) nodeTemp.children) {
                    if (subTemp.id == category.id) {
                        previousParentId=nodeTemp.category.id;
                        // Removal uses equals on the passed object. previousParentId records the
                        // old parent so that a move to root can insert next to it. The break
                        // leaves only the inner loop.
                        nodeTemp.children.remove(category);
                        break;
                    }
                }
            }
        }
        if(newParentId==0) {//We are moving category to root so it doesn't have parent so, parentId must be set to 0
            category.parentId=0;

            // Get category position in older category order
            int catPosition=indexOfGroup(previousParentId);
            if(catPosition==-1 && removedIndex!=-1) {
                // A category that was already at root goes back to its former place
                catPosition=removedIndex-1;
            }
            if(catPosition!=-1 || removedIndex!=-1) {
                try {
                    // Insert the category right after its former parent
                    tree.add(catPosition + 1, new CategoryNode((Category) category.clone()));
                } catch (CloneNotSupportedException e) {
                    Log.e("SubCategoriesHelper", "removeCategoryFromParent error :" + e.getMessage());
                }
            }
        }else {//We moving category to another sub category so it must have other category parent.
            // Set new parentId
            category.parentId = newParentId;
            // Ajouter à la nouvelle catégorie
            CategoryNode parentNode = findNodeById(newParentId);
            CategoryNode previousNode;
            if (parentNode != null) {
                // The loop finds the same node as parentNode, so the index is always its current
                // child count and the category goes last.
                int previousParentIndex = -1;
                for (int i = 0; i < tree.size(); i++) {
                    previousNode = (CategoryNode) tree.get(i);
                    if (previousNode.category.id == parentNode.category.id) {
                        previousParentIndex = previousNode.children.size();
                        break;
                    }
                }
                // Move sub category to new parent to the last position.
                parentNode.children.add(previousParentIndex, category);
            }
        }
    }

    /**
     * Produit une liste aplatie de l'arbre (chaque parent suivi de ses enfants).
     *
     * @return Liste combinée
     */
	public ArrayList flatten() {
        ArrayList aplanatedTree;
        switch(mode) {
            default: {
            // Each root is followed by its children, which is the same order that
            // collectChangedOrders numbers and toString prints.
            aplanatedTree = new ArrayList();
            for (CategoryNode categoryState : (ArrayList<CategoryNode>) tree) {
                aplanatedTree.add(categoryState.category);
                aplanatedTree.addAll(categoryState.children);
            }
            break;
            }
            case 0:
                // In mode 0 the list holds the entry objects, not Category.
                aplanatedTree=new ArrayList();
                for (ItemAdapterState itemAdapterState : (ArrayList<ItemAdapterState>) tree) {
                    aplanatedTree.add(itemAdapterState.listener);
                    aplanatedTree.addAll(itemAdapterState.items);
                }
                break;
        }
        return aplanatedTree;
	}

    /**
     * Retourne une représentation texte de l’arbre (position et nom de chaque catégorie).
     *
     * @return Chaîne décrivant l'arbre des catégories
     */
	@Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // One counter runs across roots and children, so each number is the element's flattened
        // position. Null nodes are skipped without using a number.
        int id = 0;
        switch(mode) {
            default: {
                for (CategoryNode item : (ArrayList<CategoryNode>) tree) {
                    // Append group
                    if (item != null) {
                        s.append(id);
                        s.append(" - ");
                        s.append(item.category.name);
                        s.append("\n");
                        id++;

                        // Append children
                        for (Category subCategory : (ArrayList<Category>) item.children) {
                            s.append(id);
                            s.append("     - ");
                            s.append(subCategory.name);
                            s.append("\n");
                            id++;
                        }
                    }
                }
                break;
            }
            case 0:
                for (ItemAdapterState item : (ArrayList<ItemAdapterState>) tree) {
                    // Append group
                    if (item != null) {
                        s.append(id);
                        s.append(" - ");
                        s.append(item.listener.category.name);
                        s.append("\n");
                        id++;

                        // Append children
                        for (CategoryDeleteRequest subCategory : (ArrayList<CategoryDeleteRequest>) item.items) {
                            s.append(id);
                            s.append("     - ");
                            s.append(subCategory.category.name);
                            s.append("\n");
                            id++;
                        }
                    }
                }
                break;
        }
        return s.toString();
    }
}
