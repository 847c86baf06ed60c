/*
 * Holds the group tag categories in one process-wide instance keyed by category id. The first
 * getInstance seeds the instance from the database, and addCategories and addLevel1Category then
 * extend it in memory. Lookups return null for an unknown id. Level-1 entries hang off their
 * parent category's children map, so a parent must be cached before its children can be added.
 */
package com.xiaomi.channel.data.muccategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MucTagCategoryCache {
    private static MucTagCategoryCache instance = null;
    /**
     * Keyed by category id; a later put with the same id replaces the earlier entry.
     */
    private ConcurrentHashMap<Integer, MucTagCategory> categories = new ConcurrentHashMap<Integer, MucTagCategory>();

    private MucTagCategoryCache() {
        // seed the cache with the categories stored in the database
        Map<Integer, MucTagCategory> tmp = MucTagCategoryDbAdapter.getInstance().getAllTagCategorList();
        // A null result from the database leaves the cache empty rather than failing construction.
        if (tmp != null) {
            categories.putAll(tmp);
        }
    }

    public static synchronized MucTagCategoryCache getInstance() {

        if (null == instance) {
            instance = new MucTagCategoryCache();
        }
        return instance;
    }

    public void resetInstance() {
        // The next getInstance builds a fresh cache and reloads from the database; code still
        // holding the old instance keeps using it.
        instance = null;
    }

    public MucTagCategory.TagCategoryLevel1 getLevel1Category(int categroyId, int level1Id) {
        MucTagCategory.TagCategoryLevel1 level1Category = null;
        MucTagCategory category = getCategory(categroyId);
        // Returns null when the category is unknown, has no children map yet, or lacks that
        // level-1 id.
        if (category != null && category.getTagChildrenMap() != null && category.getTagChildrenMap().containsKey(Integer.valueOf(level1Id))) {
            level1Category = category.getTagChildrenMap().get(Integer.valueOf(level1Id));
        }
        return level1Category;
    }

    public MucTagCategory getCategory(int categoryId) {
        MucTagCategory category = null;
        if (categories.containsKey(Integer.valueOf(categoryId))) {
            category = categories.get(Integer.valueOf((categoryId)));
        }
        return category;
    }

    public void addLevel1Category(MucTagCategory.TagCategoryLevel1 level1Category) {
        if (level1Category == null) return;
        MucTagCategory category = getCategory(level1Category.getParentId());
        // A level-1 entry whose parent id is not cached is dropped without error.
        if (category != null) {
            Map<Integer, MucTagCategory.TagCategoryLevel1> tmp = category.getTagChildrenMap();
            // The children map is created on the first child, which is why getLevel1Category must
            // allow for a null map.
            if (tmp == null) {
                tmp = new HashMap<Integer, MucTagCategory.TagCategoryLevel1>();
                category.setTagChildrenMap(tmp);
            }
            tmp.put(level1Category.getId(), level1Category);
        }
    }

    public void addCategories(List<MucTagCategory> categories) {
        if (categories != null) {
            for (MucTagCategory category : categories) {
                // With duplicate ids in the list, the last one wins.
                this.categories.put(category.getId(), category);
            }
        }

    }

    public List<MucTagCategory> getAllCategories() {
        List<MucTagCategory> result = new ArrayList<MucTagCategory>();
        // A copy, so changes to the returned list leave the cache alone; order follows the map's
        // iteration, not id order.
        result.addAll(categories.values());
        return result;
    }

}
