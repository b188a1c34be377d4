/*
 * Stores the calculator's persistent data in one SQLite file, history.db: scientific and financial
 * history entries, two blocks of numbered memory slots, currency names and rates with their update
 * date, a date-format flag and a saved convert list. The constructor opens the database through
 * the nested OpenHelper and creates any missing tables. It then compiles two reusable insert
 * statements, and the remaining methods all work on the single open db field until close() is
 * called. Several readers create their table on demand and seed default rows when it is empty, so
 * they can be called before anything is written.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {  
	
	/**
	 * Wraps SQLiteOpenHelper only to open or create history.db; tables are created by doSetup and
	 * by the outer class, not by onCreate.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {

			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		/**
		 * Creates all eight tables with CREATE TABLE IF NOT EXISTS, so repeat calls leave existing
		 * tables and rows untouched. It runs only when checkDataBase can open the file at DB_PATH,
		 * and any exception is swallowed. That is why the constructor and several readers create
		 * their own tables again before use.
		 */
		void doSetup(SQLiteDatabase db) {

			try {

				if(checkDataBase()){
					/* Makes sure all tables exist once the database file is present, so that later
					 * queries do not fail on missing tables. */ 

					// Creates a table called "calculation" if it's not already present.
					db.execSQL("CREATE TABLE IF NOT EXISTS calculation (id INTEGER PRIMARY KEY, name TEXT)");

					//create calculation memories table
					db.execSQL("CREATE TABLE IF NOT EXISTS memories (id INTEGER PRIMARY KEY, expression TEXT, value TEXT)");

					//create currency rates table
					db.execSQL("CREATE TABLE IF NOT EXISTS currency_rates (id INTEGER PRIMARY KEY, currency TEXT, value TEXT)");

					//create currency update date table
					db.execSQL("CREATE TABLE IF NOT EXISTS currency_updated (id INTEGER PRIMARY KEY, newdate TEXT)");
					
					//create scientific memories table
					db.execSQL("CREATE TABLE IF NOT EXISTS sci_memories (id INTEGER PRIMARY KEY, expression TEXT, value TEXT)");

					//create financial table
					db.execSQL("CREATE TABLE IF NOT EXISTS financial (id INTEGER PRIMARY KEY, name TEXT)");
					
					//create date format change table
					db.execSQL("CREATE TABLE IF NOT EXISTS date_format_change (id INTEGER PRIMARY KEY, name TEXT)");

					//create convert list table
					db.execSQL("CREATE TABLE IF NOT EXISTS convert_items (id INTEGER PRIMARY KEY, index_value INTEGER, index_list TEXT)");
				}

			} catch (Exception e) {}

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Required by SQLiteOpenHelper; the tables are created in doSetup().
		}

		/**
		 * SQLiteOpenHelper calls this from getWritableDatabase when DATABASE_VERSION is higher
		 * than the version stored in the file.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Drops the "calculation" table and calls onCreate.
			Log.w("History", "Upgrading database, this will drop tables and recreate.");
			// Only the calculation table is dropped; since onCreate creates nothing, the table
			// comes back through doSetup or the constructor's fallback after getWritableDatabase
			// returns.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);

		}

	}  

	/**
	 * Absolute location that checkDataBase probes; doSetup creates tables only when a database
	 * file can be opened here.
	 */
	private static final String DB_PATH = "/data/data/com.lanrerel.android.financial_calculator_plus/databases/";

	/* Name of the calculation history database file. */
	private static final String DATABASE_NAME = "history.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "calculation";
	private static final String TABLE_NAME1 = "memories";
	private static final String TABLE_NAME2 = "currency_rates";
	private static final String TABLE_NAME3 = "currency_updated";
	private static final String TABLE_NAME4 = "sci_memories";
	private static final String TABLE_NAME5 = "financial";
	private static final String TABLE_NAME6 = "date_format_change";
	private static final String TABLE_NAME7 = "convert_items";

	/**
	 * Compiled once in the constructor; its single ? is bound by insert(String).
	 */
	private static final String INSERT_SCIENTIFIC = "insert into "
		+ TABLE_NAME + "(name) values (?)";
	private static final String INSERT_FINANCIAL = "insert into "
		+ TABLE_NAME5 + "(name) values (?)";

	private final Context context;    

	/**
	 * Opened writable in the constructor and shared by every method; close() ends its use.
	 */
	private final SQLiteDatabase db;

	/**
	 * Reused across calls: each insert rebinds parameter 1 before executing.
	 */
	private SQLiteStatement insertStmt_scientific;
	private SQLiteStatement insertStmt_financial;

	//Field name(s).
	private static final String TYPE = "type";

	/**
	 * Order matters: the database must be open before doSetup runs and before the statements are
	 * compiled, because compileStatement fails when the target table is missing.
	 */
	public DatabaseHelper(Context context) {

		this.context = context;
		/* "history.db" is created by SQLiteOpenHelper if it does not exist when 'getWritableDatabase' is called.  
		 */
		OpenHelper openHelper = new OpenHelper(this.context);  
		this.db = openHelper.getWritableDatabase();
		/* Creates any missing tables. Called each time this class is instantiated.    
		 */
		openHelper.doSetup(db);

		// The SQLStatements cannot be compiled if the "calculation" table is not present, so it is created and the statement compiled again.
		try {

			// If compiling fails, for example because doSetup skipped creation, the catch creates
			// the table and compiles again; a second failure propagates to the caller.
			insertStmt_scientific = db.compileStatement(INSERT_SCIENTIFIC);

		} catch(Exception e){

			//Makes sure that the table has been created for scientific calculation history:
			db.execSQL("CREATE TABLE IF NOT EXISTS calculation (id INTEGER PRIMARY KEY, name TEXT)");
			insertStmt_scientific = db.compileStatement(INSERT_SCIENTIFIC);

		}

		// The same for the "financial" table.
		try {

			insertStmt_financial = db.compileStatement(INSERT_FINANCIAL);

		} catch(Exception e){

			//Makes sure that the table has been created for financial calculation history:
			db.execSQL("CREATE TABLE IF NOT EXISTS financial (id INTEGER PRIMARY KEY, name TEXT)");
			insertStmt_financial = db.compileStatement(INSERT_FINANCIAL);

		}

	}

	/**
	 * These wrappers always return true. The platform pattern is beginTransaction, the writes,
	 * setTransactionSuccessful, then endTransaction; endTransaction rolls back unless
	 * setTransactionSuccessful was called first.
	 */
	public boolean beginTransaction(){

		this.db.beginTransaction();
		return true;

	}

	public boolean endTransaction(){

		this.db.endTransaction();
		return true;

	}

	public boolean setTransactionSuccessful(){

		this.db.setTransactionSuccessful();
		return true;

	}

	/**
	 * Lets other threads use the database in the middle of a transaction; the boolean from the
	 * platform call is discarded.
	 */
	public boolean yieldIfContendedSafely(){

		this.db.yieldIfContendedSafely();
		return true;

	}

	/**
	 * Adds one scientific history line to calculation and returns the new row id as given by
	 * executeInsert, or -1 on failure. Example: on an empty table the insert returns 1, because
	 * SQLite gives the next row the highest existing id plus one.
	 */
	public long insert(String topItem) {
		this.insertStmt_scientific.bindString(1, topItem);
		return this.insertStmt_scientific.executeInsert();
	}

	/**
	 * Same as insert(String), but writes to the financial table.
	 */
	public long insert_financial(String topItem) {
		this.insertStmt_financial.bindString(1, topItem);
		return this.insertStmt_financial.executeInsert();
	}

	/* Creates the given table if needed and inserts the values into it. */
	public void insert(String table, ContentValues values){
		// The created table has id, name and value columns, so the keys in values must be among
		// those.
		this.db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY, name TEXT, value TEXT)");
		// TYPE is passed as the null-column hack, which the platform uses only when values is
		// empty.
		this.db.insertOrThrow(table, TYPE, values);
	}

	public void close() {
		db.close();
	}

	/**
	 * Clears all scientific history; the table itself remains.
	 */
	void deleteAll(){
		this.db.delete(TABLE_NAME, null, null);    
	}

	/**
	 * where uses ? placeholders filled from whereargs; a null where deletes every row, as
	 * deleteAll does.
	 */
	public void delete(String where, String[] whereargs) {
		this.db.delete(TABLE_NAME, where, whereargs);
	}

	/**
	 * Returns every scientific history line, newest (highest id) first, or an empty list when
	 * there are none.
	 */
	public List<String> selectAll() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = this.db.query(TABLE_NAME, new String[] { "name" }, 
				null, null, null, null, "id desc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		return list;    
	}

	/**
	 * Uses the same order as selectAll, so position i here holds the id of the entry at position i
	 * there, ready for delete("id=?", ...).
	 */
	List<String> selectAllIDs() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = this.db.query(TABLE_NAME, new String[] { "id" }, 
				null, null, null, null, "id desc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		return list;    
	}


	/**
	 * Returns the oldest entry's id as text, or "" when the table is empty.
	 */
	public String selectFirstID() {	    
		String text = "";
		Cursor cursor = this.db.query(TABLE_NAME, new String[] { "id" }, 
				null, null, null, null, "id asc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				text = cursor.getString(0);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return text;
	}


	/**
	 * Clears all financial history; the table itself remains.
	 */
	void deleteAllFinancial(){
		this.db.delete(TABLE_NAME5, null, null);    
	}

	/**
	 * Financial counterpart of delete: a null where removes every row.
	 */
	public void deleteFinancial(String where, String[] whereargs) {
		this.db.delete(TABLE_NAME5, where, whereargs);
	}

	/**
	 * Returns financial history lines, newest first, or an empty list.
	 */
	public List<String> selectAllFinancial() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = this.db.query(TABLE_NAME5, new String[] { "name" }, 
				null, null, null, null, "id desc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		return list;    
	}

	/**
	 * Ordered like selectAllFinancial, so the positions in the two lists line up.
	 */
	List<String> selectAllFinancialIDs() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = this.db.query(TABLE_NAME5, new String[] { "id" }, 
				null, null, null, null, "id desc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		return list;    
	}


	/**
	 * Returns the oldest financial entry's id, or "" when there is none.
	 */
	public String selectFirstFinancialID() {	    
		String text = "";
		Cursor cursor = this.db.query(TABLE_NAME5, new String[] { "id" }, 
				null, null, null, null, "id asc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				text = cursor.getString(0);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return text;
	}

	/**
	 * Seeds an empty memories table with 100 rows, then returns all expressions in id order. On an
	 * empty table SQLite numbers the new rows 1 to 100, so position 0 of the list belongs to id 1
	 * and position 99 to id 100.
	 */
	List<String> selectMemoryExpressions() {

		//Make sure that the table has been created:
		db.execSQL("CREATE TABLE IF NOT EXISTS memories (id INTEGER PRIMARY KEY, expression TEXT, value TEXT)");    	
		//Check if there are entries:	    
		boolean isNew = false;
		// COUNT(*) always yields one row; isNew is true only when that count is 0, so existing
		// slots are never duplicated.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM memories", null);
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				if (cursor.getInt(0) == 0){
					isNew = true;
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		// An empty table is filled with 100 zero memories.
		if (isNew) {
			int memories_values = 0;
			while ( memories_values < 100 ) {
				db.execSQL("INSERT INTO memories VALUES (null, '0', '0')");
				memories_values += 1;  
			}
		}

		//Retrieve all values from database and store in a list for return
		List<String> list = new ArrayList<String>();
		cursor = this.db.query("memories", new String[] { "expression" }, 
				null, null, null, null, "id asc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		return list;  
	}

	/**
	 * Values are bound, not concatenated. String.valueOf turns a null argument into the text
	 * "null", and that text is what gets stored. If no row has that id, nothing changes.
	 */
	void updateMemoryValues(String new_expression, String new_value, String id) {
		db.execSQL("UPDATE memories SET expression=?, value=? WHERE id=?",
				new Object[] { String.valueOf(new_expression), String.valueOf(new_value), String.valueOf(id) });
	}   

	/**
	 * Resets every slot to '0' without deleting rows, so ids 1 to 100 stay valid.
	 */
	void updateAllMemoryValues() {
		db.execSQL("UPDATE memories SET expression='0', value='0'");
	}

	/**
	 * Returns "" when no row has that id.
	 */
	public String selectMemoryValue(String id) {	    
		String text = "";
		Cursor cursor = db.rawQuery("SELECT value FROM memories WHERE id=?", new String[] { String.valueOf(id) });
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				text = cursor.getString(0);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}	    
		return text;
	}

	/**
	 * Guarantees that one row exists, seeded with '0' on first use, and returns newdate from the
	 * lowest-id row. Example: on a new table the insert gets id 1 and '0' is returned;
	 * updateCurrency_date later overwrites that same row.
	 */
	public String selectCurrency_date() {
		//Make sure that the table has been created:
		db.execSQL("CREATE TABLE IF NOT EXISTS currency_updated (id INTEGER PRIMARY KEY, newdate TEXT)");    	
		//Check if there are entries:	    
		boolean isNew = false;
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM currency_updated", null);
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				if (cursor.getInt(0) == 0){
					isNew = true;
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		String result = "";
		if (isNew) {
			db.execSQL("INSERT INTO currency_updated VALUES (null, '0')");
			cursor = db.query(TABLE_NAME3, new String[] { "newdate" }, null, null,
					null, null, "id asc");
			if (cursor != null) {
				// moveToFirst is not checked here because a row was just inserted.
				cursor.moveToFirst();
				result = cursor.getString(0);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} else {
			cursor = db.query(TABLE_NAME3, new String[] { "newdate" }, null, null,
					null, null, "id asc");
			if (cursor != null) {
				// The count was above zero, so a first row exists.
				cursor.moveToFirst();
				result = cursor.getString(0);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Changes only the row with id 1; if selectCurrency_date has not yet seeded the table, nothing
	 * is updated.
	 */
	public void updateCurrency_date(String newdate) {
		db.execSQL("UPDATE currency_updated SET newdate=? WHERE id='1'", new Object[] { String.valueOf(newdate) });
	}

	/**
	 * Creates the table if needed, then returns currency names in id (insertion) order, or an
	 * empty list when there are none.
	 */
	public List<String> selectAllCurrencies() {
		//Make sure that the table has been created:
		db.execSQL("CREATE TABLE IF NOT EXISTS currency_rates (id INTEGER PRIMARY KEY, currency TEXT, value TEXT)");   	

		//Retrieve all values from database and store in a list for return
		List<String> list = new ArrayList<String>();
		Cursor cursor = this.db.query(TABLE_NAME2, new String[] { "currency" }, 
				null, null, null, null, "id asc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		return list;     
	}

	/**
	 * Uses the same id order as selectAllCurrencies, so the two lists line up by position: the
	 * rate at index i belongs to the currency at index i.
	 */
	public List<String> selectAllCurrency_Values() {
		//Make sure that the table has been created:
		db.execSQL("CREATE TABLE IF NOT EXISTS currency_rates (id INTEGER PRIMARY KEY, currency TEXT, value TEXT)");   	

		//Retrieve all values from database and store in a list for return
		List<String> list = new ArrayList<String>();
		Cursor cursor = this.db.query(TABLE_NAME2, new String[] { "value" }, 
				null, null, null, null, "id asc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		return list;     
	}

	/**
	 * Appends a row and never replaces an existing entry for the same currency, so a refresh that
	 * should not leave duplicates needs deleteAllCurrencies first.
	 */
	public void insertCurrency_Values(String currency, String currency_value) {
		//Make sure that the table has been created:
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME2 + " (id INTEGER PRIMARY KEY, currency TEXT, value TEXT)"); 
		db.execSQL("INSERT INTO " + TABLE_NAME2 + " VALUES (null, ?, ?)",
				new Object[] { String.valueOf(currency), String.valueOf(currency_value) });
	}

	/**
	 * Removes all rate rows but keeps the table and the stored update date.
	 */
	public void deleteAllCurrencies() {
		this.db.delete(TABLE_NAME2, null, null);          
	}

	/**
	 * Scientific counterpart of selectMemoryExpressions, with the same 100-slot seeding and the
	 * same mapping from id to list position.
	 */
	List<String> selectSciMemoryExpressions() {

		//Make sure that the table has been created:
		db.execSQL("CREATE TABLE IF NOT EXISTS sci_memories (id INTEGER PRIMARY KEY, expression TEXT, value TEXT)");    	
		//Check if there are entries:	    
		boolean isNew = false;
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sci_memories", null);
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				if (cursor.getInt(0) == 0){
					isNew = true;
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		// An empty table is filled with 100 zero memories.
		if (isNew) {
			int memories_values = 0;
			while ( memories_values < 100 ) {
				db.execSQL("INSERT INTO sci_memories VALUES (null, '0', '0')");
				memories_values += 1;  
			}
		}

		//Retrieve all values from database and store in a list for return
		List<String> list = new ArrayList<String>();
		cursor = this.db.query("sci_memories", new String[] { "expression" }, 
				null, null, null, null, "id asc");
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		return list;  
	}

	/**
	 * Bound update of one scientific slot; a null argument is stored as the text "null".
	 */
	void updateSciMemoryValues(String new_expression, String new_value, String id) {
		db.execSQL("UPDATE sci_memories SET expression=?, value=? WHERE id=?",
				new Object[] { String.valueOf(new_expression), String.valueOf(new_value), String.valueOf(id) });
	}

	/**
	 * Resets all scientific slots to '0' while keeping their ids.
	 */
	void updateAllSciMemoryValues() {
		db.execSQL("UPDATE sci_memories SET expression='0', value='0'");
	}

	/**
	 * Returns "" when no scientific slot has that id.
	 */
	public String selectSciMemoryValue(String id) {	    
		String text = "";
		Cursor cursor = db.rawQuery("SELECT value FROM sci_memories WHERE id=?", new String[] { String.valueOf(id) });
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				text = cursor.getString(0);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}	    
		return text;
	}

	/**
	 * Works like selectCurrency_date, but the default stored on first use is 'No'; returns the
	 * name of the lowest-id row.
	 */
	public String selectDateFormat_change() {
		//Make sure that the table has been created:
		db.execSQL("CREATE TABLE IF NOT EXISTS date_format_change (id INTEGER PRIMARY KEY, name TEXT)");    	
		//Check if there are entries:	    
		boolean isNew = false;
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM date_format_change", null);
		if (cursor != null ) {
			if  (cursor.moveToFirst()) {
				if (cursor.getInt(0) == 0){
					isNew = true;
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}                            
		}
		String result = "";
		if (isNew) {
			db.execSQL("INSERT INTO date_format_change VALUES (null, 'No')");
			cursor = db.query(TABLE_NAME6, new String[] { "name" }, null, null,
					null, null, "id asc");
			if (cursor != null) {
				cursor.moveToFirst();
				result = cursor.getString(0);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} else {			
			cursor = db.query(TABLE_NAME6, new String[] { "name" }, null, null,
					null, null, "id asc");
			if (cursor != null) {
				cursor.moveToFirst();
				result = cursor.getString(0);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Targets id 1, the row that selectDateFormat_change seeds.
	 */
	public void updateDateFormat_change(String name) {
		db.execSQL("UPDATE date_format_change SET name=? WHERE id='1'", new Object[] { String.valueOf(name) });
	}

	/*CONVERT SECTION: */
	void newConvList(String index_list) {
		// The saved list lives in rows whose index_value is 0. Each call inserts another such row
		// instead of replacing one, so an existing list is changed through updateConvList.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME7 + " (id INTEGER PRIMARY KEY, index_value INTEGER, index_list TEXT)");    	
		db.execSQL("INSERT INTO " + TABLE_NAME7 + " VALUES (null, 0, ?)", new Object[] { String.valueOf(index_list) });
	}

	void delete_myConvList() {
		// Removes every saved-list row.
		db.execSQL("DELETE FROM " + TABLE_NAME7 + " WHERE index_value=0");
	}

	void updateConvList(String index_list) {
		// Changes all rows with index_value 0; does nothing if newConvList was never called.
		db.execSQL("UPDATE " + TABLE_NAME7 + " SET index_list=? WHERE index_value=0", new Object[] { String.valueOf(index_list) });
	}

	/**
	 * Does not create the table. A missing table raises SQLiteException, which is caught, so "" is
	 * returned. With several matching rows, whichever row the query yields first is used, since no
	 * order is given.
	 */
	String selectConvList() {	    
		String text = "";
		try {	    
			Cursor cursor = db.rawQuery("SELECT index_list FROM " + TABLE_NAME7 + " WHERE index_value=0", null);
			if (cursor != null ) {
				if  (cursor.moveToFirst()) {
					text = cursor.getString(0);
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} 
		} catch (SQLiteException ex) {

		}
		return text;
	}
	/*END CONVERT SECTION */

	private static boolean checkDataBase(){
		//Checks if the database exists before opening.
		SQLiteDatabase checkDB = null;

		// Opening read-only fails when the file is absent, which leaves checkDB null.
		try{
			String myPath = DB_PATH + DATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		}catch(SQLiteException e){
			//database doesn't exist yet.
		}
		// The handle is closed at once, so the result only says whether the file could be opened.
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

}
