/*
 * Loads every line of a UTF-8 stream into memory in the constructor and splits each on commas, so
 * later getString calls index a fixed table by row and column; the stream stays open until
 * CsvClose.
 */
package com.zalvozo.saylove;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads a UTF-8 CSV stream whole: one row a line, fields split on commas, empty fields kept.
 * Fields hold no quoting, so a field may not contain an ASCII comma.
 */
public class CsvUtil {

    private InputStream is;
    private ArrayList<String[]> rows = new ArrayList<>();

    public CsvUtil(InputStream is) throws IOException {
        this.is = is;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            // The limit -1 keeps trailing empty fields: "a,," gives three fields, not one.
            rows.add(line.split(",", -1));
        }
    }

    /**
     * Counts every row, the first (the column names) included.
     */
    public int getRowNum() {
        return rows.size();
    }

    public String getString(int row, int col) {
        return rows.get(row)[col];
    }

    public void CsvClose() throws IOException {
        is.close();
    }
}
