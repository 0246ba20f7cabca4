/*
 * Maps UpLoadTable entities to the UP_LOAD_TABLE SQLite table, which has a long primary key in
 * _id. createTable and dropTable manage the schema. The two bindValues methods write an entity's
 * six fields into statement slots 1 to 6 for inserts and updates. The readEntity methods read them
 * back from a cursor, starting at a column offset, in the same order as the Properties ordinals.
 * After an insert, the new row id is copied into the entity.
 */
package com.torbeto.parentsapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UP_LOAD_TABLE".
*/
public class UpLoadTableDao extends AbstractDao<UpLoadTable, Long> {

    public static final String TABLENAME = "UP_LOAD_TABLE";

    /**
     * Properties of entity UpLoadTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the column order in createTable and the offsets read in
         * readEntity, so a new column must keep all three in step.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UploadStep = new Property(1, long.class, "uploadStep", false, "UPLOAD_STEP");
        public final static Property UploadFilePath = new Property(2, String.class, "uploadFilePath", false, "UPLOAD_FILE_PATH");
        public final static Property UploadFileName = new Property(3, String.class, "uploadFileName", false, "UPLOAD_FILE_NAME");
        public final static Property UploadFileLength = new Property(4, long.class, "uploadFileLength", false, "UPLOAD_FILE_LENGTH");
        public final static Property UploadOk = new Property(5, boolean.class, "uploadOk", false, "UPLOAD_OK");
    }


    public UpLoadTableDao(DaoConfig config) {
        super(config);
    }
    
    public UpLoadTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UP_LOAD_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"UPLOAD_STEP\" INTEGER NOT NULL ," + // 1: uploadStep
                "\"UPLOAD_FILE_PATH\" TEXT," + // 2: uploadFilePath
                "\"UPLOAD_FILE_NAME\" TEXT," + // 3: uploadFileName
                "\"UPLOAD_FILE_LENGTH\" INTEGER NOT NULL ," + // 4: uploadFileLength
                "\"UPLOAD_OK\" INTEGER NOT NULL );"); // 5: uploadOk
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UP_LOAD_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpLoadTable entity) {
        // A null path or name leaves slot 3 or 4 unbound. Clearing first makes such a slot bind as
        // NULL instead of keeping a value from an entity bound earlier to the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUploadStep());
 
        String uploadFilePath = entity.getUploadFilePath();
        if (uploadFilePath != null) {
            stmt.bindString(3, uploadFilePath);
        }
 
        String uploadFileName = entity.getUploadFileName();
        if (uploadFileName != null) {
            stmt.bindString(4, uploadFileName);
        }
        stmt.bindLong(5, entity.getUploadFileLength());
        // The boolean is stored as 1 or 0 in an INTEGER column, since SQLite has no boolean type.
        stmt.bindLong(6, entity.getUploadOk() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpLoadTable entity) {
        // This binds the same slots as the DatabaseStatement version above, for Android's
        // SQLiteStatement, so any change must be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUploadStep());
 
        String uploadFilePath = entity.getUploadFilePath();
        if (uploadFilePath != null) {
            stmt.bindString(3, uploadFilePath);
        }
 
        String uploadFileName = entity.getUploadFileName();
        if (uploadFileName != null) {
            stmt.bindString(4, uploadFileName);
        }
        stmt.bindLong(5, entity.getUploadFileLength());
        stmt.bindLong(6, entity.getUploadOk() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UpLoadTable readEntity(Cursor cursor, int offset) {
        // The offset lets an entity be read from a row that also holds other columns; with offset
        // 3, for example, id is column 3 and uploadOk is column 8. The isNull checks keep a
        // missing path or name as null.
        UpLoadTable entity = new UpLoadTable( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uploadStep
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uploadFilePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadFileName
            cursor.getLong(offset + 4), // uploadFileLength
            cursor.getShort(offset + 5) != 0 // uploadOk
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UpLoadTable entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUploadStep(cursor.getLong(offset + 1));
        entity.setUploadFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploadFileLength(cursor.getLong(offset + 4));
        // Any nonzero stored value reads as true, which matches the 1 or 0 written by bindValues.
        entity.setUploadOk(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UpLoadTable entity, long rowId) {
        // An inserted row's key comes from SQLite's rowid, which the INTEGER PRIMARY KEY column
        // _id aliases, so the entity's id is replaced with it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UpLoadTable entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UpLoadTable entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
