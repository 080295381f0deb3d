/*
 * Marker interface with no methods, implemented by BaseInteractor.
 */
package com.torbevo.backend.mvp;

public interface IBaseInteractor {
}
