/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * One file per part of the app implements this; Backend finds every class of this package whose
 * name ends in "Routes" and lets it register its routes on the router.
 */
package com.elvavel.standin;

public interface Routes {

    void register(Router router);
}
