/*
 * Creates and versions the app's main SQLite file. It builds a hand-written filedownlog table plus
 * one table per model class, using the SQL that BaseModelTool generates. SQLiteOpenHelper calls
 * onCreate when the file is new and onUpgrade when the stored version is below the one passed to
 * super. onUpgrade drops some tables and then reruns onCreate to rebuild them.
 */
package com.lorsarix.ac.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorsarix.ac.models.localmodels.history.CommunityExpressQueryRecordInfo;
import com.lorsarix.ac.models.localmodels.history.CommunityNeighborInfo;
import com.lorsarix.ac.models.localmodels.history.HistoryCommunity;
import com.lorsarix.ac.models.localmodels.history.HistoryShop;
import com.lorsarix.ac.models.localmodels.history.MyCollectPasteHistoryInfo;
import com.lorsarix.ac.models.localmodels.history.MyCollectShopHistoryInfo;
import com.lorsarix.ac.models.networkmodels.shop.ShopIndustry;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;

public class DBHelper extends SQLiteOpenHelper {

    public static final String NAME = "huixin_member.db";

    public DBHelper(Context context) {
        // Version 7 (expresshistory got companyCode). Opening a file with a lower version runs
        // onUpgrade, which drops tables and loses their rows.
        super(context, NAME, null, 7);
    }

    /**
     * Lets callers pick the file name, cursor factory and version, bypassing the fixed name and
     * version 7 used above.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("建立数据库", "sfsfsfsfsf+");
        // IF NOT EXISTS lets this statement run again from onUpgrade without failing, since
        // filedownlog is never dropped there.
        db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
        db.execSQL(BaseModelTool.getCreateTableSql(ShopListInfo.class));
        db.execSQL(BaseModelTool.getCreateTableSql(CommunityNeighborInfo.class));
        db.execSQL(BaseModelTool.getCreateTableSql(ShopIndustry.class));
        db.execSQL(BaseModelTool.getCreateTableSql(HistoryShop.class));
        db.execSQL(BaseModelTool.getCreateTableSql(HistoryCommunity.class));
        db.execSQL(BaseModelTool.getCreateTableSql(MyCollectPasteHistoryInfo.class));
        db.execSQL(BaseModelTool.getCreateTableSql(MyCollectShopHistoryInfo.class));
        db.execSQL(BaseModelTool.getCreateTableSql(CommunityExpressQueryRecordInfo.class));
    }

    /**
     * Drops only five of the model tables, so their rows are lost on any version change.
     * HistoryCommunity, both collect-history tables and filedownlog are not dropped and keep their
     * rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(BaseModelTool.getDropTableSql(ShopListInfo.class));
        db.execSQL(BaseModelTool.getDropTableSql(ShopIndustry.class));
        db.execSQL(BaseModelTool.getDropTableSql(HistoryShop.class));
        db.execSQL(BaseModelTool.getDropTableSql(CommunityNeighborInfo.class));
        db.execSQL(BaseModelTool.getDropTableSql(CommunityExpressQueryRecordInfo.class));
        // Rebuilds the dropped tables with the current class definitions. The tables that were not
        // dropped meet their create statements again here.
        onCreate(db);
    }

}
