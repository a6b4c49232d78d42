package com.lorreza.congratulations_en;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The database ships as a zip asset and is unpacked over the helper's file when SQLite reports it
 * new or of another version.
 */
public class ExternalDbOpenHelper extends SQLiteOpenHelper {
	
	public SQLiteDatabase database;
	public static String DB_NAME = "congratulations_en";
	public static int DB_VERSION = 1;
	public Boolean createDB = false;
	
	 /** Контекст */
	public final Context mContext;
	
	 /** Путь к базе на устройстве */
	private String DB_PATH;
	
	public ExternalDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.mContext = context;
		// The copy goes where the helper opens its database: the context's databases folder
		// (getDatabasePath), for example /data/data/<package>/databases/congratulations_en.
		DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
	}
	
	public SQLiteDatabase getDb(){
		return database;
	}
	
	private void copyDataBase() throws IOException {

        // The open connection is closed before its file is overwritten.
        this.close();

        //Открываем локальную БД как входящий поток
        InputStream myInput = mContext.getAssets().open(DB_NAME + ".zip");

        //Путь к БД
        String outFileName = DB_PATH + DB_NAME;

        //Открываем пустую базу данных как исходящий поток
        OutputStream localDBStream = new FileOutputStream(outFileName);
        
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(myInput));
        try{
            ZipEntry ze;

            // Every entry is written to the same output, so several entries would be concatenated
            // into one file.
            while((ze = zis.getNextEntry()) != null) {
                byte[] buffer = new byte[1024];
                int count;

                while ((count = zis.read(buffer)) != -1) {
                    localDBStream.write(buffer, 0, count);
                }
            }

        } finally {
            zis.close();

            //Закрываем потоки
            localDBStream.close();
            myInput.close();
        }

        //перезаписываем БД
        this.getWritableDatabase().close();
    }
	
	public void initializeDataBase() throws SQLException{

        //Открываем БД для чтения/записи
        this.getWritableDatabase();
        // onCreate or onUpgrade sets createDB during the getWritableDatabase call above. The copy
        // therefore happens only on first creation or after a DB_VERSION change.
        if(createDB)
        try {
        	//Копируем БД из папки assets
        	copyDataBase();
        	Log.d("ExternalDbOpenHelper", " --- copying database --- ");
        } catch (IOException e) {
        Log.e(this.getClass().toString(), "Copying error");
        // The failure is rethrown as Error, which handlers for Exception do not catch.
        throw new Error("Error copying database!");
        }
    }
	
	
	@Override
	public synchronized void close() {

        if(database != null)
            database.close();

        super.close();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("ExternalDbOpenHelper", " --- onCreate database --- ");
		createDB = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("ExternalDbOpenHelper", " --- onUpgrade database --- ");
		createDB = true;
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		Log.d("ExternalDbOpenHelper", " --- onOpen database --- ");
	}

}
