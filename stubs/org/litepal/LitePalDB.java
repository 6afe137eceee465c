// Stand-in for LitePal 3.x (not served): names the database that LitePal.use switches to.
package org.litepal;

public class LitePalDB {
    private final String dbName;

    public LitePalDB(String dbName) {
        this.dbName = dbName;
    }

    /**
     * The default configuration under another name. Tables are made from the model classes on
     * first use, so the name is all a configuration holds here.
     */
    public static LitePalDB fromDefault(String dbName) {
        return new LitePalDB(dbName);
    }

    public String getDbName() {
        return dbName;
    }
}
