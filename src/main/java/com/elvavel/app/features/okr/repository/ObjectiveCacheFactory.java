package com.elvavel.app.features.okr.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import i.a.d_2;

/**
 * Builds ObjectiveRepository instances; every get() creates a new one, nothing is cached here.
 */
public final class ObjectiveCacheFactory implements d_2<ObjectiveRepository> {
	private final m.a.a<ServiceFactory> repositoryProvider;

	public ObjectiveCacheFactory(m.a.a<ServiceFactory> repositoryProvider) {
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public ObjectiveRepository get() {
		return newInstance(repositoryProvider);
	}

	public static ObjectiveCacheFactory create(m.a.a<ServiceFactory> repositoryProvider) {
		return new ObjectiveCacheFactory(repositoryProvider);
	}

	/**
	 * Reads the ServiceFactory from the given source on every call.
	 */
	public static ObjectiveRepository newInstance(m.a.a<ServiceFactory> repositoryProvider) {
		return new ObjectiveRepository(repositoryProvider.get());
	}
}
