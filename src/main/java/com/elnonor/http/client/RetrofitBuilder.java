/*
 * Abstract class that declares no members of its own.
 */
package com.elnonor.http.client;

public abstract class RetrofitBuilder {

}
