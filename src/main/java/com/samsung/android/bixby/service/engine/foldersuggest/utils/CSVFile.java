/*
 * Parses a stream of comma-separated numbers into one double array per line and closes the stream
 * when done, so each CSVFile can usefully be read only once.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CSVFile {

    InputStream inputStream;

    public CSVFile(InputStream inputStream){
        this.inputStream = inputStream;
    }

    /**
     * Each field goes through Double.parseDouble, so "1.5,2,-3" becomes {1.5, 2.0, -3.0}, and rows
     * may differ in length. An empty line or a non-numeric field throws an uncaught
     * NumberFormatException, but the finally block still closes the stream. I/O failures are
     * rethrown as unchecked exceptions.
     */
    public List<double[]> read(){
        List<double[]> resultList = new ArrayList<>();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String csvLine;
            while ((csvLine = br.readLine()) != null) {
                String[] row = csvLine.split(",");
                double[] converted = new double[row.length];
                for(int i=0; i<row.length; i++) {
                    converted[i] = Double.parseDouble(row[i]);
                }
                resultList.add(converted);
            }
        }
        catch (IOException ex) {
            throw new RuntimeException("Error in reading CSV file: "+ex);
        }
        finally {
            try {
                inputStream.close();
            }
            catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: "+e);
            }
        }
        return resultList;
    }
}
