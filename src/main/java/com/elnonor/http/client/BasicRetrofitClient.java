/*
 * Concrete client that keeps the parent's Gson-based build unchanged.
 */
package com.elnonor.http.client;

public class BasicRetrofitClient extends RetrofitClient {

}
