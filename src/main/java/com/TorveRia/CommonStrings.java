/*
 * Holds process-wide mutable static state shared by the other classes: SQL table definitions,
 * prices, purchase state, the selected language and lookup names. The language flags are read in a
 * fixed order elsewhere, so the first one set takes effect. The audio folder and package name feed
 * the word file and resource lookups.
 */
package com.TorveRia;

import java.util.ArrayList;

public class CommonStrings
{
	
	/**
	 * The language column names match the names GetSelectedLangage returns.
	 */
	public static String TABLE_MAIN_CATEGORY="CREATE TABLE Main_Category_Name (Cat_Image_name VARCHAR,English TEXT,Spanish TEXT,Portuguese TEXT,French TEXT,Italian TEXT,German TEXT,Chinese TEXT,Japanese VARCHAR,Hindi VARCHAR,Dutch VARCHAR,Russian VARCHAR, Indonesian VARCHAR, Cat_Id INTEGER)";

	public static String TABLE_SUBCATEGORY="CREATE TABLE SubCategory (ID INTEGER PRIMARY KEY  NOT NULL ,CatId INTEGER,WLNO Varchar(100),English VARCHAR,Spanish VARCHAR," +
	"Portuguese VARCHAR,French VARCHAR,Italian VARCHAR,German VARCHAR,Chinese VARCHAR,Japanese VARCHAR,Hindi VARCHAR,Dutch VARCHAR,Russian VARCHAR,Indonesian VARCHAR,Ref_Id INTEGER)";

	public static String TABLE_SORT_DATA="CREATE TABLE Sort_data (English VARCHAR,Spanish VARCHAR,Portuguese VARCHAR,French VARCHAR,Italian VARCHAR," +
	"German VARCHAR,Chinese VARCHAR, Japanese VARCHAR, Hindi VARCHAR, Dutch VARCHAR, Russian VARCHAR, Indonesian VARCHAR)" ; 
	
	/**
	 * The Language column has no declared type, which SQLite accepts.
	 */
	public static String TABLE_HHWL="CREATE TABLE hhWL (WL TEXT,WLSeqNo Text,WLName TEXT,Language, SNo INTEGER)";
	
	public static boolean Flag_Startup= true;

	/**
	 * Prices and the discount are stored as text, not numbers.
	 */
	public static String priceCompleteCourse="9.99";
	
	public static String pricePerCat="3.99";
	
	public static String priceOff="70";
	
	public static boolean hasCompleteCourse = false;
	
	/**
	 * English starts on, and it is checked before every other flag, so another language takes
	 * effect only once this flag is cleared.
	 */
	public static boolean flagEng = true;
	public static boolean flagGer =false;
	public static boolean flagChi =false;
	public static boolean flagIta =false;
	public static boolean flagPor =false;
	public static boolean flagFre =false;
	public static boolean flagSpa =false;
	public static boolean flagDut =false;
	public static String AppLanguage="JapaneseRegional";
	public static String AppWL="";
	/**
	 * Folder under external storage that holds downloaded word images and sounds.
	 */
	public static String StringAudioFolder = "Basic_Japanese_Data";
	/**
	 * Package searched for bundled word drawables and raw sounds; it differs from this class's own
	 * package.
	 */
	public static String StringCommonPkg = "com.FendeNia";
	public static String StringURLPath = "http://dev.app.example/Android/Basic_Japanese_Data/";

	
	public static Boolean learnORpractice = true;
	public static ArrayList<String> Localization = new ArrayList<String>();
	public static ArrayList<String> arrayTopFlag = new ArrayList<String>();
	
}
