/*
 * Holds one tenant's id, name, attribute string and product names in final fields, and builds a
 * JSON object from them in which the product names become a JSON array under the "products" key.
 */
package com.evmemex.oneapp.persistence;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object to store a Tenant
 *
 */
public class Tenant {
	public final int id;
	public final String name;
	public final String attributes;
	public final List<String> productNames;

	/**
	 * Construct a Tenant
	 */
	public Tenant(int id, String name, String attributes, List<String> productNames) {
		super();
		this.id = id;
		this.name = name;
		this.attributes = attributes;
		this.productNames = productNames;
	}

	/**
	 * Converts the Tenant object to a JSON object
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject tenantJson = new JSONObject();
		tenantJson.put("id", id);
		tenantJson.put("name", name);
		tenantJson.put("attributes", attributes);

		JSONArray prodArray = new JSONArray();
		// A null productNames list throws NullPointerException here, and an empty list gives an
		// empty "products" array.
		for (String prodName : productNames) {
			prodArray.put(prodName);
		}
		tenantJson.put("products", prodArray);

		return tenantJson;
	}
}
