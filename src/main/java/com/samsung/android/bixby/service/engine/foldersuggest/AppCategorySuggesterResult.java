/*
 * Carries a list of app category suggestions, each holding a package name, a category and a score,
 * and renders the whole result as JSON in toString.
 */
package com.samsung.android.bixby.service.engine.foldersuggest;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AppCategorySuggesterResult {

    /**
     * Starts as an empty list so the getter does not return null before the setter runs; the
     * setter stores the caller's list itself.
     */
    private List<CategoryModel> mCategorySuggestions = new ArrayList<>();

    public List<CategoryModel> getCategorySuggestions() {
        return this.mCategorySuggestions;
    }

    public void setCategorySuggestions(List<CategoryModel> categorySuggestions) {
        this.mCategorySuggestions = categorySuggestions;
    }

    @Override
    public String toString() {
        // Gson serializes fields under their field names by default, so the JSON keys are
        // mCategorySuggestions, mPackageName, mCategory and mScore.
        return new Gson().toJson(this);
    }

    public static class CategoryModel {
        private String mPackageName;
        private String mCategory;
        private double mScore;

        public String getPackageName() {
            return this.mPackageName;
        }

        public void setPackageName(String packageName) {
            this.mPackageName = packageName;
        }

        public String getCategory() {
            return this.mCategory;
        }

        public void setCategory(String category) {
            this.mCategory = category;
        }

        public double getScore() {
            return this.mScore;
        }

        public void setScore(double score) {
            this.mScore = score;
        }
    }
}
