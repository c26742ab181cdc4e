package com.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The word database. It is created once from the tab-separated files in assets/, one per table,
 * and every read returns its text in the translation language that the flags select.
 */
public class MainDatabase
{
	private static final String DB_NAME = "BasicJapanese.sqlite";
	private static final String[] TABLES = {"Main_Category_Name", "SubCategory", "Sort_data", "hhWL"};

	private final File dbFile;
	private SQLiteDatabase myDataBase = null;

	public MainDatabase(Context context)
	{
		dbFile = context.getDatabasePath(DB_NAME);
	}

	public void createDatabaseIfNotExists(Context context) throws IOException
	{
		if(dbFile.exists())
			return;
		dbFile.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		db.beginTransaction();
		boolean done = false;
		try
		{
			db.execSQL(CommonStrings.TABLE_MAIN_CATEGORY);
			db.execSQL(CommonStrings.TABLE_SUBCATEGORY);
			db.execSQL(CommonStrings.TABLE_SORT_DATA);
			db.execSQL(CommonStrings.TABLE_HHWL);
			for(String table : TABLES)
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(table + ".tsv"), "UTF-8"));
				String columns = in.readLine().replace('\t', ',');
				String marks = columns.replaceAll("[^,]+", "?");
				String line;
				while((line = in.readLine()) != null)
				{
					db.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", line.split("\t", -1));
				}
				in.close();
			}
			db.setTransactionSuccessful();
			done = true;
		}
		finally
		{
			db.endTransaction();
			db.close();
			// a half-made database would never be made again
			if(!done)
				dbFile.delete();
		}
	}

	public void openDB()
	{
		myDataBase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public void CloseDB()
	{
		if(myDataBase != null)
			myDataBase.close();
	}

	/** Every column of every row, one after another. */
	private ArrayList<String> query(String sql, String... args)
	{
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = myDataBase.rawQuery(sql, args);
		while(c.moveToNext())
		{
			for(int i = 0; i < c.getColumnCount(); i++)
				list.add(c.getString(i));
		}
		c.close();
		return list;
	}

	private String lang()
	{
		return new CommonFunction().GetSelectedLangage();
	}

	/** The UI labels in row order. */
	public ArrayList<String> LocalizationData()
	{
		return query("SELECT " + lang() + " FROM Sort_data ORDER BY rowid");
	}

	/** Each language's text of the first label row. */
	public ArrayList<String> getTopFlag()
	{
		return query("SELECT English,Spanish,Portuguese,French,Italian,German,Chinese,Dutch FROM Sort_data ORDER BY rowid LIMIT 1");
	}

	/** Image name, then name, for each main category. */
	public ArrayList<String> GetMainCategoryList()
	{
		return query("SELECT Cat_Image_name," + lang() + " FROM Main_Category_Name ORDER BY Cat_Id");
	}

	public ArrayList<String> GetMainCategoryNameAndImage(int catId)
	{
		return query("SELECT " + lang() + ",Cat_Image_name FROM Main_Category_Name WHERE Cat_Id=?", catId + "");
	}

	/** English name, name and word list, for each subcategory of the category. */
	public ArrayList<String> GetSubCategoryList(int catId)
	{
		return query("SELECT English," + lang() + ",WLNO FROM SubCategory WHERE CatId=? ORDER BY ID", catId + "");
	}

	/** The picture and sound files of the category's words, as they are stored on the card. */
	public ArrayList<String> GetDownloadFileList(int catId)
	{
		ArrayList<String> files = new ArrayList<String>();
		for(String seq : query("SELECT WLSeqNo FROM hhWL WHERE Language=? AND WL IN (SELECT WLNO FROM SubCategory WHERE CatId=?) ORDER BY WL,SNo",
				CommonStrings.AppLanguage, catId + ""))
		{
			String name = seq.trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL", "wl");
			files.add(name + ".png");
			files.add(name + ".mp3");
		}
		return files;
	}

	/** The word seqNo and three other words of the list, as (WLSeqNo, word) pairs in random order. */
	public ArrayList<String> getPracticeOption(String wl, String seqNo)
	{
		String sql = "SELECT WLSeqNo,WLName FROM hhWL WHERE WL=? AND Language=? AND WLSeqNo";
		ArrayList<String> found = query(sql + "=?", wl, CommonStrings.AppLanguage, seqNo);
		found.addAll(query(sql + "<>? ORDER BY RANDOM() LIMIT 3", wl, CommonStrings.AppLanguage, seqNo));
		ArrayList<Integer> order = new ArrayList<Integer>();
		for(int i = 0; i < found.size() / 2; i++)
			order.add(i);
		Collections.shuffle(order);
		ArrayList<String> options = new ArrayList<String>();
		for(int i : order)
		{
			options.add(found.get(i * 2));
			options.add(found.get(i * 2 + 1));
		}
		return options;
	}

	public int getCount(String wl)
	{
		return Integer.parseInt(query("SELECT COUNT(*) FROM hhWL WHERE WL=? AND Language=?", wl, CommonStrings.AppLanguage).get(0));
	}

	/** WLSeqNo, Japanese word and translation, for each word of the list. */
	public ArrayList<String> GetWordList(String wl)
	{
		return query("SELECT j.WLSeqNo,j.WLName,t.WLName FROM hhWL j JOIN hhWL t ON t.WLSeqNo=j.WLSeqNo AND t.Language=? WHERE j.WL=? AND j.Language=? ORDER BY j.SNo",
				lang(), wl, CommonStrings.AppLanguage);
	}

	/** Japanese word, translation, word list and category, for each word that contains the text. */
	public ArrayList<String> SearchWords(String text)
	{
		return query("SELECT j.WLName,t.WLName,j.WL,s.CatId FROM hhWL j JOIN hhWL t ON t.WLSeqNo=j.WLSeqNo AND t.Language=? JOIN SubCategory s ON s.WLNO=j.WL"
				+ " WHERE j.Language=? AND (j.WLName LIKE ? OR t.WLName LIKE ?) ORDER BY s.ID,j.SNo",
				lang(), CommonStrings.AppLanguage, "%" + text + "%", "%" + text + "%");
	}

	/** Name, category name, word list and category, for each subcategory whose name contains the text. */
	public ArrayList<String> SearchSubCategories(String text)
	{
		return query("SELECT s." + lang() + ",m." + lang() + ",s.WLNO,s.CatId FROM SubCategory s JOIN Main_Category_Name m ON m.Cat_Id=s.CatId WHERE s." + lang() + " LIKE ? ORDER BY s.ID",
				"%" + text + "%");
	}
}
