// Library code that R8 had merged into app/category/MetaDao.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 258-272:

    /**
     * Kind 1. productId is required, and getString throws JSONException when it is missing. The
     * other text keys use optString, which does not throw on a missing key.
     */
    public MetaDao(JSONObject object) throws JSONException {
        kind = 1;
        database = object.getString("productId");
        insertAdapter = object.optString("title");
        deleteAdapter = object.optString("name");
        updateAdapter = object.optString("description");
        deleteAllQuery = object.optString("basePlanId");
        JSONObject pricingPhase = object.optJSONObject("pricingPhase");
        // A missing pricingPhase leaves deleteByNameQuery null, so readers must check for null.
        deleteByNameQuery = pricingPhase == null ? null : new t_2(pricingPhase);

