/*
 * Reads a three-level area table (province, city, district) from a SQLite file that copyDb copies
 * out of the app assets into the dbCache folder. Each lookup opens that file, queries t_area and
 * closes it again, so copyDb must have finished first. Rows are linked by parent_code: provinces
 * have 0, and the children of an area are the rows whose parent_code equals its code.
 */
package com.draratra.eslc.controller.parse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draratra.eslc.app.Config;
import com.draratra.eslc.model.enitity.other.AddressEnitity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressHelper {
	/**
	 * This is created lazily in getInstance; the synchronized method keeps two threads from
	 * creating separate instances.
	 */
	private static AddressHelper sAddressHelper = null;
	
	/**
	 * 单例
	 * @return
	 */
	public static synchronized AddressHelper getInstance() {
		if(sAddressHelper == null) {
			sAddressHelper = new AddressHelper();
		}
		
		return sAddressHelper;
	}
	
	/**
	 * 获取省份
	 * @return
	 */
	public List<AddressEnitity> getAllProv() {
		List<AddressEnitity> list = new ArrayList<AddressEnitity>();
		// If copyDb has not finished, openDatabase throws SQLiteException instead of returning an
		// empty list.
		SQLiteDatabase database = SQLiteDatabase.openDatabase(Config.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);

		if ( database.isOpen()) {
			Cursor cursor = database.rawQuery("select * from t_area where parent_code=0", null);
			//逐条读取
			while (cursor.moveToNext()) {
				AddressEnitity addressEnitity = new AddressEnitity();
				// Columns are read by position as code, name and parent code, so the table's
				// column order must stay the same.
				String area_code = cursor.getString(0);
				String area_name = cursor.getString(1);
				String parent_code = cursor.getString(2);
				
				// Province names that contain any of these three names are left out. The city and
				// district queries apply no filter.
				if( area_name.contains("台湾") || area_name.contains("香港") || area_name.contains("澳门")) {
					continue;
				}
				addressEnitity.setAreaCode(area_code);
				addressEnitity.setAreaName(area_name);
				addressEnitity.setParentCode(parent_code);
				list.add(addressEnitity);
			}
			cursor.close();
			database.close();
		}
		return list;
	}
	
	/**
	 * 根据省份获取市
	 * @param provCode
	 * @return
	 */
	public List<AddressEnitity> getCitys(String provCode) {
		List<AddressEnitity> list = new ArrayList<AddressEnitity>();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(Config.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);

		if ( database.isOpen()) {
			// A null provCode becomes the text "null" through String.valueOf, matches no row, and
			// gives an empty list.
			Cursor cursor = database.rawQuery("select * from t_area where parent_code= ?", new String[]{String.valueOf(provCode)});
			//逐条读取
			while (cursor.moveToNext()) {
				AddressEnitity addressEnitity = new AddressEnitity();
				String area_code = cursor.getString(0);
				String area_name = cursor.getString(1);
				String parent_code = cursor.getString(2);
				addressEnitity.setAreaCode(area_code);
				addressEnitity.setAreaName(area_name);
				addressEnitity.setParentCode(parent_code);
				list.add(addressEnitity);
			}
			cursor.close();
			database.close();
		}
		return list;
	}
	
	/**
	 * 根据市获取区/县
	 * @param cityCode
	 * @return
	 */
	public List<AddressEnitity> getAreas(String cityCode) {
		List<AddressEnitity> list = new ArrayList<AddressEnitity>();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(Config.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);

		if ( database.isOpen()) {
			// This is the same query as in getCitys; only the parent code passed in differs.
			Cursor cursor = database.rawQuery("select * from t_area where parent_code= ?", new String[]{String.valueOf(cityCode)});
			//逐条读取
			while (cursor.moveToNext()) {
				AddressEnitity addressEnitity = new AddressEnitity();
				String area_code = cursor.getString(0);
				String area_name = cursor.getString(1);
				String parent_code = cursor.getString(2);
				addressEnitity.setAreaCode(area_code);
				addressEnitity.setAreaName(area_name);
				addressEnitity.setParentCode(parent_code);
				list.add(addressEnitity);
			}
			cursor.close();
			database.close();
		}
		return list;
	}
	
	/**
	 * 根据省、市、区编码拼接地址字符串
	 * @param provCode
	 * @param cityCode
	 * @param areaCode
	 * @return
	 */
	public String getAddress(String provCode, String cityCode, String areaCode) {
		// Each matched name is followed by two spaces. With province A, city B and district C the
		// result is "A  B  C  ". When the database is not open, or no code matches, the result is
		// an empty string.
		StringBuilder builder = new StringBuilder();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(Config.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);

		if ( database.isOpen()) {
			//获取省级别行政地址
			Cursor cursor = database.rawQuery("select * from t_area where area_code= ?", new String[]{String.valueOf(provCode)});
			//逐条读取
			while (cursor.moveToNext()) {
				builder.append(cursor.getString(1) + "  ");
			}
			cursor.close();
			cursor = database.rawQuery("select * from t_area where area_code= ?", new String[]{String.valueOf(cityCode)});
			//逐条读取
			while (cursor.moveToNext()) {
				// A city whose name is exactly 市辖区 or 县 is left out, so the result then runs
				// straight from the province to the district.
				if(!cursor.getString(1).equals("市辖区") && !cursor.getString(1).equals("县") ) {
					builder.append(cursor.getString(1) + "  ");
				}
			}
			cursor.close();
			cursor = database.rawQuery("select * from t_area where area_code= ?", new String[]{String.valueOf(areaCode)});
			//逐条读取
			while (cursor.moveToNext()) {
				builder.append(cursor.getString(1) + "  ");
			}
			cursor.close();
			database.close();
		}
		
		return builder.toString();
	}
	
	/** 
	 * 拷贝数据库到缓存路径
	 * */
	public void copyDb(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The copy is skipped once the file exists, so the asset is copied only the first
				// time. A changed asset will not replace a copy that is already there.
				File my_file = new File(Config.ADDRESS_DB_CACHE_FILE);
				boolean isFileExist = my_file.exists();
				if (!isFileExist) {
					try {
						File part_file = new File(Config.ADDRESS_DB_CACHE_FILE + ".part");// 拷完才改名, 中断时不留下不完整的库
						// createNewFile throws IOException when the dbCache folder is missing, and
						// that exception is caught below.
						part_file.createNewFile();
						InputStream input_stream = context.getAssets().open("address.db");
						FileOutputStream output_stream = new FileOutputStream(part_file);
						// The copy moves 512 bytes at a time and stops when read returns -1 at the
						// end of the asset.
						byte[] buffer = new byte[512];
						int readout_size = input_stream.read(buffer);

						while (readout_size > 0) {
							output_stream.write(buffer, 0, readout_size);
							readout_size = input_stream.read(buffer);
						}
						input_stream.close();
						output_stream.close();
						part_file.renameTo(my_file);
					} catch (Exception e) {
						// Errors are only printed. Because the final file still does not exist,
						// the next launch tries the copy again and overwrites any leftover .part
						// file.
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
}
