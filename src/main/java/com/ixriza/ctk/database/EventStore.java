/*
 * Keeps one process-wide SQLite store for three tables, event, client_event and address, opened
 * once through DatabaseHelper when the singleton is built. Code that touches the two event tables
 * synchronizes on eventLock, and the address code synchronizes on addressLock, so each group is
 * changed by one thread at a time while the two groups stay independent. An event insert writes
 * the new row id back into its EventModel, so a later load-then-delete cycle can target exactly
 * those rows. Address rows are encrypted on write and decrypted on load. Several methods hand db
 * straight to EventLogStore instead of working on the tables here.
 */
package com.ixriza.ctk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixriza.ctk.CTKLibrary;
import com.ixriza.ctk.model.AddressModel;
import com.ixriza.ctk.model.EventModel;
import com.ixriza.ctk.util.CryptoUtils;
import com.ixriza.ctk.util.CTKLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventStore {
    /**
     * Empty arrays used only as monitor objects; eventLock serializes the synchronized blocks
     * below that read or write event and client_event.
     */
    private byte[] eventLock = new byte[0];
    /**
     * Monitor for the address table; clearAddresses takes it again inside insertAddresses and
     * insertAddressMap, which works because Java monitors are reentrant.
     */
    private byte[] addressLock = new byte[0];

    private DatabaseHelper dbHelper;
    /**
     * Stays null when getWritableDatabase fails in the constructor; each method that checks it
     * then returns early with nothing done or an empty or zero result.
     */
    private SQLiteDatabase db;

    /**
     * The holder class is initialized on the first call, so the database is opened then and not
     * when EventStore is loaded.
     */
    public static EventStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EventStore(){
        // CTKLibrary must already hold an application when getInstance is first called, because
        // the helper is built from it here.
        dbHelper = new DatabaseHelper(CTKLibrary.getInstance().getApplication());
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Inserts one row into event in its own transaction and stores the new row id on the model.
     * The what name is not written to the table; it is only passed to the error report.
     */
    public void insertEvent(EventModel eventModel){
        if (db == null) {
            return;
        }
        synchronized (eventLock) {
            String what = eventModel.getWhatName();
            long timestamp = eventModel.getTimeMillis();
            String data = eventModel.getData();
            int status = eventModel.getStatus();

            ContentValues contentValues = new ContentValues();
            // beginTransaction sits outside the try, so the finally block runs only once a
            // transaction is really open.
            db.beginTransaction();
            try {
                contentValues.put(EventColumns.COLUMN_TS, timestamp);
                contentValues.put(EventColumns.COLUMN_DATA, data);
                contentValues.put(EventColumns.COLUMN_STATUS, status);
                // Stays -1 if insertOrThrow fails; the failure is logged and reported through
                // EventLogStore, and the inner catch keeps it from skipping
                // setTransactionSuccessful, so the model ends up with id -1 and no row.
                long id = -1;
                try {
                    id = db.insertOrThrow(EventColumns.TABLE_NAME, null, contentValues);
                } catch (Exception e) {
                    CTKLogUtil.logError("Error inserting " + contentValues + "；" + e);
                    EventLogStore.reportInsertError(what, Log.getStackTraceString(e), eventModel);
                }
                eventModel.setId(id);
                contentValues.clear();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // endTransaction commits when setTransactionSuccessful ran and rolls back
                    // otherwise; its own try keeps a failure there from escaping the lock block.
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Batch form of insertEvent: all rows share one transaction and each model gets its own id. A
     * row whose insert throws is reported and gets id -1 while the others still commit. An empty
     * list commits an empty transaction; a null list throws in the loop, is printed by the outer
     * catch and rolls back.
     */
    public void insertEvents(ArrayList<EventModel> eventModels){
        if (db == null) {
            return;
        }
        synchronized (eventLock) {
            // One ContentValues is reused for every row and cleared at the end of each pass.
            ContentValues contentValues = new ContentValues();
            db.beginTransaction();
            try {
                for (EventModel eventModel : eventModels) {
                    String what = eventModel.getWhatName();
                    long timestamp = eventModel.getTimeMillis();
                    String data = eventModel.getData();
                    int status = eventModel.getStatus();

                    contentValues.put(EventColumns.COLUMN_TS, timestamp);
                    contentValues.put(EventColumns.COLUMN_DATA, data);
                    contentValues.put(EventColumns.COLUMN_STATUS, status);
                    long id = -1;
                    try {
                        id = db.insertOrThrow(EventColumns.TABLE_NAME, null, contentValues);
                    } catch (Exception e) {
                        CTKLogUtil.logError("Error inserting " + contentValues + "；" + e);
                        EventLogStore.reportInsertError(what, Log.getStackTraceString(e), eventModel);
                    }
                    eventModel.setId(id);
                    contentValues.clear();
                }
                // Runs once after the whole loop, so the batch commits together; an exception
                // escaping the loop skips it and rolls back every row.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Delegates to EventLogStore with this store's db, which may be null; no null check or lock
     * happens here.
     */
    public ArrayList<EventModel> loadPendingEvents(int limit){
        return EventLogStore.loadLogs(db, limit);
    }

    /**
     * Returns 0 for an empty table, for a null db and for a failed query alike, so a caller cannot
     * tell these cases apart.
     */
    public long countEvents(){
        if(db == null){
            return 0;
        }
        long count = 0;
        try {
            count = db.compileStatement("SELECT COUNT(*) FROM " + EventColumns.TABLE_NAME).simpleQueryForLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Same as countEvents but counts client_event rows.
     */
    public long countClientEvents(){
        if(db == null){
            return 0;
        }
        long count = 0;
        try {
            count = db.compileStatement("SELECT COUNT(*) FROM " + ClientEventColumns.TABLE_NAME).simpleQueryForLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Removes each listed model's row from event by _id inside one transaction. A model holding id
     * -1 from a failed insert matches no row and is skipped without notice. If any delete throws,
     * setTransactionSuccessful is skipped and every delete in the batch rolls back.
     */
    public void deleteEvents(ArrayList<EventModel> eventList){
        if (db == null || eventList == null || eventList.size() == 0) {
            return;
        }
        synchronized (eventLock) {
            db.beginTransaction();
            try {
                for (EventModel eventModel : eventList) {
                    // The id goes in as a bound argument, so it is compared as a value rather than
                    // pasted into the SQL text.
                    db.delete(EventColumns.TABLE_NAME, EventColumns._ID + " = ?",
                            new String[]{String.valueOf(eventModel.getId())});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors deleteEvents on client_event; EventColumns._ID is the same BaseColumns _id column
     * that client_event declares.
     */
    public void deleteClientEvents(ArrayList<EventModel> eventList){
        if (db == null || eventList == null || eventList.size() == 0) {
            return;
        }
        synchronized (eventLock) {
            db.beginTransaction();
            try {
                for (EventModel eventModel : eventList) {
                    db.delete(ClientEventColumns.TABLE_NAME, EventColumns._ID + " = ?",
                            new String[]{String.valueOf(eventModel.getId())});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holder idiom: the JVM runs INSTANCE's initializer once, with class-init locking, on first
     * access to this class.
     */
    private static class SingletonHolder{
        private static final EventStore INSTANCE = new EventStore();
    }

    /**
     * Closes the helper; the db field keeps the same handle afterwards, and getInstance keeps
     * returning this instance.
     */
    public void close(){
        try {
            dbHelper.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Replaces the whole address table with every model from every list in the map. The map keys
     * are not stored; each row takes its domain from its own model. The clear runs under
     * addressLock before beginTransaction, so it is a separate commit: if the inserts later roll
     * back, the table is left empty, not restored.
     */
    public void insertAddressMap(HashMap<String, ArrayList<AddressModel>> addressMap) {
        if (db == null) {
            return;
        }
        synchronized (addressLock){
            //先删除所有数据
            clearAddresses();
            ContentValues contentValues = new ContentValues();
            db.beginTransaction();
            try {
                // Plain entry iteration; only the value lists are used.
                Iterator<Map.Entry<String, ArrayList<AddressModel>>> iterator = addressMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<AddressModel>> entry = iterator.next();
                    ArrayList<AddressModel> addressModelList = entry.getValue();
                    for (AddressModel addressModel : addressModelList) {
                        // Domain and ip are each encrypted with the key from CryptoUtils.getKey();
                        // both loaders decrypt with the key from the same call.
                        contentValues.put(AddressColumns.COLUMN_DOMAIN,
                                CryptoUtils.encrypt(CryptoUtils.getKey(), addressModel.getDomain()));
                        contentValues.put(AddressColumns.COLUMN_IP,
                                CryptoUtils.encrypt(CryptoUtils.getKey(), addressModel.getIp()));
                        // insert, unlike insertOrThrow, returns -1 instead of throwing on a failed
                        // row, so that row is skipped and the rest are still inserted.
                        db.insert(AddressColumns.TABLE_NAME, null, contentValues);
                        contentValues.clear();
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same replace-all as insertAddressMap but from a flat list; an empty list leaves the table
     * cleared and empty.
     */
    public void insertAddresses(ArrayList<AddressModel> addressModelList) {
        if (db == null) {
            return;
        }
        synchronized (addressLock){
            //先删除所有数据
            clearAddresses();
            ContentValues contentValues = new ContentValues();
            db.beginTransaction();
            try {
                // A null list throws here, is printed by the catch, and rolls back only the
                // inserts, since the clear has already committed.
                for (AddressModel addressModel : addressModelList) {
                    contentValues.put(AddressColumns.COLUMN_DOMAIN,
                            CryptoUtils.encrypt(CryptoUtils.getKey(), addressModel.getDomain()));
                    contentValues.put(AddressColumns.COLUMN_IP,
                            CryptoUtils.encrypt(CryptoUtils.getKey(), addressModel.getIp()));
                    db.insert(AddressColumns.TABLE_NAME, null, contentValues);
                    contentValues.clear();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads every address row and decrypts both columns. On any failure the rows read so far are
     * returned; with db null an empty list comes back.
     */
    public ArrayList<AddressModel> loadAddressList() {
        if (db == null) {
            return new ArrayList<>();
        }
        synchronized (addressLock){
            ArrayList<AddressModel> addressModelList = new ArrayList<AddressModel>();
            Cursor cursor = null;
            try {
                cursor = db.query(AddressColumns.TABLE_NAME, null, null, null, null, null, null);
                // getColumnIndexOrThrow throws if the column is absent, which the catch turns into
                // an empty list.
                int domainColumnIndex = cursor.getColumnIndexOrThrow(AddressColumns.COLUMN_DOMAIN);
                int ipColumnIndex = cursor.getColumnIndexOrThrow(AddressColumns.COLUMN_IP);
                while (cursor.moveToNext()) {
                    AddressModel addressModel = new AddressModel();
                    addressModel.setDomain(CryptoUtils.decrypt(CryptoUtils.getKey(),
                            cursor.getString(domainColumnIndex)));
                    addressModel.setIp(CryptoUtils.decrypt(CryptoUtils.getKey(),
                            cursor.getString(ipColumnIndex)));
                    // Rows keep cursor order; no ordering is requested from the query.
                    addressModelList.add(addressModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(cursor != null){
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returned after the cursor is closed in finally, so the caller never gets an open
            // cursor.
            return addressModelList;
        }
    }

    /**
     * Groups decrypted rows by domain. For rows (d1, ip1), (d1, ip2), (d2, ip3) the result is d1
     * mapped to two models and d2 to one, each list in cursor order. An empty table or a failed
     * query gives an empty map.
     */
    public HashMap<String, ArrayList<AddressModel>> loadAddressMap() {
        if (db == null) {
            return new HashMap<>();
        }
        synchronized (addressLock){
            HashMap<String, ArrayList<AddressModel>> addressMap = new HashMap<>();
            Cursor cursor = null;
            try {
                cursor = db.query(AddressColumns.TABLE_NAME, null, null, null, null, null, null);
                int domainColumnIndex = cursor.getColumnIndexOrThrow(AddressColumns.COLUMN_DOMAIN);
                int ipColumnIndex = cursor.getColumnIndexOrThrow(AddressColumns.COLUMN_IP);
                while (cursor.moveToNext()) {
                    // The key is the decrypted domain, so grouping happens on plain values rather
                    // than on the stored ciphertext.
                    String domain = CryptoUtils.decrypt(CryptoUtils.getKey(),
                            cursor.getString(domainColumnIndex));
                    // Creates a list the first time a domain is seen and reuses it for later rows
                    // with the same domain.
                    ArrayList<AddressModel> addressModelList = addressMap.get(domain);
                    if(addressModelList == null) {
                        addressModelList = new ArrayList<>();
                        addressMap.put(domain, addressModelList);
                    }
                    AddressModel addressModel = new AddressModel();
                    addressModel.setDomain(domain);
                    addressModel.setIp(CryptoUtils.decrypt(CryptoUtils.getKey(),
                            cursor.getString(ipColumnIndex)));
                    addressModelList.add(addressModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(cursor != null){
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return addressMap;
        }
    }

    /**
     * Hands db to EventLogStore without a null check or eventLock here.
     */
    public void saveClientEvent(EventModel eventModel) {
        EventLogStore.saveLog(db, eventModel);
    }

    /**
     * Batch counterpart of saveClientEvent, delegated the same way.
     */
    public void saveClientEvents(ArrayList<EventModel> eventModels) {
        EventLogStore.saveLogs(db, eventModels);
    }

    /**
     * Same as insertEvent but writes to client_event. Each table has its own AUTOINCREMENT
     * sequence, so an id only means something together with its table.
     */
    public void insertClientEvent(EventModel eventModel){
        if (db == null) {
            return;
        }
        synchronized (eventLock) {
            String what = eventModel.getWhatName();
            long timestamp = eventModel.getTimeMillis();
            String data = eventModel.getData();
            int status = eventModel.getStatus();

            ContentValues contentValues = new ContentValues();
            db.beginTransaction();
            try {
                contentValues.put(ClientEventColumns.COLUMN_TS, timestamp);
                contentValues.put(ClientEventColumns.COLUMN_DATA, data);
                contentValues.put(ClientEventColumns.COLUMN_STATUS, status);
                long id = -1;
                try {
                    id = db.insertOrThrow(ClientEventColumns.TABLE_NAME, null, contentValues);
                } catch (Exception e) {
                    CTKLogUtil.logError("Error inserting " + contentValues + "；" + e);
                    EventLogStore.reportInsertError(what, Log.getStackTraceString(e), eventModel);
                }
                eventModel.setId(id);
                contentValues.clear();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Batch insert into client_event in one transaction, with the same per-row id and error
     * handling as insertEvents.
     */
    public void insertClientEvents(ArrayList<EventModel> eventModels){
        if (db == null) {
            return;
        }
        synchronized (eventLock) {
            ContentValues contentValues = new ContentValues();
            db.beginTransaction();
            try {
                for (EventModel eventModel : eventModels) {
                    String what = eventModel.getWhatName();
                    long timestamp = eventModel.getTimeMillis();
                    String data = eventModel.getData();
                    int status = eventModel.getStatus();

                    contentValues.put(ClientEventColumns.COLUMN_TS, timestamp);
                    contentValues.put(ClientEventColumns.COLUMN_DATA, data);
                    contentValues.put(ClientEventColumns.COLUMN_STATUS, status);
                    long id = -1;
                    try {
                        id = db.insertOrThrow(ClientEventColumns.TABLE_NAME, null, contentValues);
                    } catch (Exception e) {
                        CTKLogUtil.logError("Error inserting " + contentValues + "；" + e);
                        EventLogStore.reportInsertError(what, Log.getStackTraceString(e), eventModel);
                    }
                    eventModel.setId(id);
                    contentValues.clear();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads up to limit rows from event with no selection or ordering, so rows come back in
     * SQLite's own order, not sorted by ts. With limit 5 and 8 stored rows, 5 models return, each
     * with its id set so the list can be passed to deleteEvents afterwards. The what name is not
     * restored because it is never stored.
     */
    public ArrayList<EventModel> loadEvents(int limit){
        if(db == null){
            return new ArrayList<>();
        }
        synchronized (eventLock) {
            ArrayList<EventModel> eventModels = new ArrayList<EventModel>();
            Cursor cursor = null;
            try {
                // limit becomes the text of the LIMIT clause; in SQLite a negative value means no
                // limit.
                cursor = db.query(EventColumns.TABLE_NAME, null, null, null, null, null, null, String.valueOf(limit));
                int idColumnIndex = cursor.getColumnIndexOrThrow(EventColumns._ID);
                int tsColumnIndex = cursor.getColumnIndexOrThrow(EventColumns.COLUMN_TS);
                int dataColumnIndex = cursor.getColumnIndexOrThrow(EventColumns.COLUMN_DATA);
                int statusColumnIndex = cursor.getColumnIndexOrThrow(EventColumns.COLUMN_STATUS);
                while (cursor.moveToNext()) {
                    EventModel eventModel = new EventModel();
                    // The id read here is what deleteEvents later uses to find this row.
                    eventModel.setId(cursor.getLong(idColumnIndex));
                    eventModel.setTimeMillis(cursor.getLong(tsColumnIndex));
                    eventModel.setData(cursor.getString(dataColumnIndex));
                    eventModel.setStatus(cursor.getInt(statusColumnIndex));
                    eventModels.add(eventModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(cursor != null){
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Rows read before a failure are still returned; the cursor is closed in finally
            // either way.
            return eventModels;
        }
    }

    /**
     * Reads client_event like loadEvents; the EventColumns name constants work here because
     * client_event declares the same column names.
     */
    public ArrayList<EventModel> loadClientEvents(int limit){
        if(db == null){
            return new ArrayList<>();
        }
        synchronized (eventLock) {
            ArrayList<EventModel> eventModels = new ArrayList<EventModel>();
            Cursor cursor = null;
            try {
                cursor = db.query(ClientEventColumns.TABLE_NAME, null, null, null, null, null, null, String.valueOf(limit));
                int idColumnIndex = cursor.getColumnIndexOrThrow(EventColumns._ID);
                int tsColumnIndex = cursor.getColumnIndexOrThrow(EventColumns.COLUMN_TS);
                int dataColumnIndex = cursor.getColumnIndexOrThrow(EventColumns.COLUMN_DATA);
                int statusColumnIndex = cursor.getColumnIndexOrThrow(EventColumns.COLUMN_STATUS);
                while (cursor.moveToNext()) {
                    EventModel eventModel = new EventModel();
                    eventModel.setId(cursor.getLong(idColumnIndex));
                    eventModel.setTimeMillis(cursor.getLong(tsColumnIndex));
                    eventModel.setData(cursor.getString(dataColumnIndex));
                    eventModel.setStatus(cursor.getInt(statusColumnIndex));
                    eventModels.add(eventModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(cursor != null){
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return eventModels;
        }
    }

    /**
     * Counting by name is done by EventLogStore on this db; no lock is taken here.
     */
    public long countEventsNamed(String eventName) {
        return EventLogStore.countLogs(db, eventName);
    }

    /**
     * Delegates a batch write to EventLogStore; unlike insertEvents, nothing here checks db or
     * takes eventLock.
     */
    public void writeEvents(ArrayList<EventModel> eventModels) {
        EventLogStore.writeLogs(db, eventModels);
    }

    /**
     * Deletes all address rows and returns how many were removed, or 0 when db is null or the
     * delete fails. Run alone it commits at once; both address writers call it before their own
     * transaction starts.
     */
    public int clearAddresses(){
        if (db == null) {
            return 0;
        }
        synchronized (addressLock){
            int result = 0;
            try {
                // A null where clause makes delete remove every row and still report the count.
                result = db.delete(AddressColumns.TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
