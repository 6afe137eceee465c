// Stand-in for LitePal 3.x (not served): base of the model classes. A saved model remembers its
// row id; the model's own numeric "id" field, if it has one, mirrors it.
package org.litepal.crud;

import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts a new model, or rewrites the row of a saved one. Returns false if that failed.
     */
    public boolean save() {
        try {
            DataHandler.save(this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites every row that matches the conditions with this model's values, or saves the
     * model when none matches (or no condition is given). The model ends with the id of the last
     * row it wrote.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        return DataHandler.saveOrUpdate(this, conditions);
    }

    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        return new SaveExecutor(() -> saveOrUpdate(conditions));
    }

    /**
     * Deletes the model's row; an unsaved model deletes nothing.
     *
     * @return the number of rows deleted
     */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int count = DataHandler.deleteById(getClass(), baseObjId);
        DataHandler.assignId(this, 0);
        return count;
    }
}
