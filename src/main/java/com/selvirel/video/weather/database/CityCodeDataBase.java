package com.selvirel.video.weather.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;
import android.text.TextUtils;

import com.selvirel.sdk.config.model.CityModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The city list on the device: the asset city_code.csv (district code, names, pinyin, centre
 * point) loaded once into an SQLite table, searched by name or pinyin as the user types, and by
 * code or position when the device is located.
 */
public class CityCodeDataBase extends SQLiteOpenHelper {

    private static final String DB_NAME = "city_code.db";
    /** Raise when the asset changes: the table is then built anew. */
    private static final int DB_VERSION = 1;
    private static final String ASSET = "city_code.csv";
    private static final int MAX_RESULTS = 50;
    private static final String COLUMNS = "code, district, city, province";

    private static volatile CityCodeDataBase instance;

    private final Context context;
    private final CityDao dao = new CityDao();

    private CityCodeDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static CityCodeDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (CityCodeDataBase.class) {
                if (instance == null) {
                    instance = new CityCodeDataBase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Opens the city list; the first time, the table is built from the asset. */
    public static void open(Context context) {
        getInstance(context).getWritableDatabase();
    }

    public CityDao getCityDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city (code TEXT PRIMARY KEY, district TEXT, city TEXT, province TEXT,"
                + " pinyin TEXT, lat REAL, lon REAL)");
        SQLiteStatement insert = db.compileStatement("INSERT INTO city VALUES (?, ?, ?, ?, ?, ?, ?)");
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] fields = line.split(",");
                for (int i = 0; i < 5; i++) {
                    insert.bindString(i + 1, fields[i]);
                }
                insert.bindDouble(6, Double.parseDouble(fields[5]));
                insert.bindDouble(7, Double.parseDouble(fields[6]));
                insert.executeInsert();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS city");
        onCreate(db);
    }

    /** The queries on the city table. */
    public class CityDao {

        /**
         * Cities whose district name holds the key, or whose city, province or district pinyin
         * starts with it; districts starting with the key come first.
         */
        public ArrayList<CityModel> searchCities(String key) {
            if (TextUtils.isEmpty(key)) return new ArrayList<>();
            String escaped = key.toLowerCase(Locale.ROOT).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            String prefix = escaped + "%";
            return query("SELECT " + COLUMNS + " FROM city WHERE district LIKE ? ESCAPE '\\'"
                            + " OR city LIKE ? ESCAPE '\\' OR province LIKE ? ESCAPE '\\' OR pinyin LIKE ? ESCAPE '\\'"
                            + " ORDER BY district NOT LIKE ? ESCAPE '\\', code LIMIT " + MAX_RESULTS,
                    "%" + escaped + "%", prefix, prefix, prefix, prefix);
        }

        /** The city of this district code, or null. */
        public CityModel getCity(String code) {
            ArrayList<CityModel> cities = query("SELECT " + COLUMNS + " FROM city WHERE code = ?", code);
            return cities.isEmpty() ? null : cities.get(0);
        }

        /** The district whose centre is nearest to the position, if within maxMeters; else null. */
        public CityModel getNearestCity(double lat, double lon, float maxMeters) {
            double cos = Math.cos(Math.toRadians(lat));
            String la = String.valueOf(lat);
            String lo = String.valueOf(lon);
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + ", lat, lon FROM city"
                    + " ORDER BY (lat - ?) * (lat - ?) + (lon - ?) * (lon - ?) * ? LIMIT 1",
                    new String[]{la, la, lo, lo, String.valueOf(cos * cos)})) {
                if (!cursor.moveToFirst()) return null;
                float[] distance = new float[1];
                Location.distanceBetween(lat, lon, cursor.getDouble(4), cursor.getDouble(5), distance);
                return distance[0] <= maxMeters ? toCity(cursor) : null;
            }
        }

        private ArrayList<CityModel> query(String sql, String... args) {
            ArrayList<CityModel> cities = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
                while (cursor.moveToNext()) {
                    cities.add(toCity(cursor));
                }
            }
            return cities;
        }

        private CityModel toCity(Cursor cursor) {
            return new CityModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        }
    }
}
