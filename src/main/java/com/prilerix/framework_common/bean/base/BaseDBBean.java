package com.prilerix.framework_common.bean.base;

import android.text.TextUtils;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.SaveExecutor;

/**
 * 存到本地库的数据的基类。嵌套的子对象各自按 huid 存成一行，父对象只记下子对象的 huid：
 * 保存前由 keepLinks() 把 huid 抄到本行的列里，读库时再用 findByHuid 取回子对象。
 */
public class BaseDBBean extends LitePalSupport {

    /**
     * 保存前调用，子类在这里记下子对象的 huid
     */
    protected void keepLinks() {
    }

    @Override
    public boolean save() {
        keepLinks();
        return super.save();
    }

    @Override
    public boolean saveOrUpdate(String... conditions) {
        keepLinks();
        return super.saveOrUpdate(conditions);
    }

    @Override
    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        keepLinks();
        return super.saveOrUpdateAsync(conditions);
    }

    /**
     * 按 huid 取本地库中的一行，huid 为空或没有这一行时返回 null
     */
    protected static <T> T findByHuid(Class<T> table, String huid) {
        if (TextUtils.isEmpty(huid)) {
            return null;
        }
        return LitePal.where("huid = ?", huid).findFirst(table);
    }
}
