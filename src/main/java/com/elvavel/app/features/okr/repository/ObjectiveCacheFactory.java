/*
 * Dagger factory that builds an ObjectiveRepository from a ServiceFactory obtained through the
 * held provider.
 */
package com.elvavel.app.features.okr.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import dagger.internal.Factory;

public final class ObjectiveCacheFactory implements Factory<ObjectiveRepository> {
	private final javax.inject.Provider<ServiceFactory> repositoryProvider;

	public ObjectiveCacheFactory(javax.inject.Provider<ServiceFactory> repositoryProvider) {
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public ObjectiveRepository get() {
		// Passes the provider itself rather than its value, so newInstance pulls a ServiceFactory
		// anew and each get() returns a fresh repository.
		return newInstance(repositoryProvider);
	}

	public static ObjectiveCacheFactory create(javax.inject.Provider<ServiceFactory> repositoryProvider) {
		return new ObjectiveCacheFactory(repositoryProvider);
	}

	public static ObjectiveRepository newInstance(javax.inject.Provider<ServiceFactory> repositoryProvider) {
		return new ObjectiveRepository(repositoryProvider.get());
	}
}
