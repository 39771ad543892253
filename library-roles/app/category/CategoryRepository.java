// Library code that R8 had merged into app/category/CategoryRepository.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 13-16:
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


// first commit, lines 64-91:
     * offerIdToken and pricingPhases are required and throw JSONException when missing; every
     * other key is optional.
     */
    public CategoryRepository(JSONObject json) throws JSONException {
        this.database = json.optString("basePlanId");
        String optionalString = json.optString("offerId");
        // optString returns an empty string for a missing key, so both an absent and an empty
        // offerId are stored as null.
        this.view = optionalString.isEmpty() ? null : optionalString;
        this.textView = json.getString("offerIdToken");
        this.layoutParams = new X0.g_2(json.getJSONArray("pricingPhases"));
        JSONObject optJSONObject = json.optJSONObject("installmentPlanDetails");
        // A missing installmentPlanDetails or transitionPlanDetails object is stored as null.
        this.location = optJSONObject == null ? null : new A0.h_2(optJSONObject);
        JSONObject optJSONObject2 = json.optJSONObject("transitionPlanDetails");
        this.windowLocation = optJSONObject2 != null ? new MetaDao(optJSONObject2) : null;
        // offerTags is always a list, empty when the key is missing.
        ArrayList arrayList = new ArrayList();
        JSONArray jSONArrayOptJSONArray = json.optJSONArray("offerTags");
        if (jSONArrayOptJSONArray != null) {
            for (int i2 = 0; i2 < jSONArrayOptJSONArray.length(); i2++) {
                arrayList.add(jSONArrayOptJSONArray.getString(i2));
            }
        }
        this.bounds = arrayList;
    }

    /**

