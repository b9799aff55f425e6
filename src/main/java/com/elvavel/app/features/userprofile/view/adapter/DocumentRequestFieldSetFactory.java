package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Document request field set factory.
 */
public final class DocumentRequestFieldSetFactory implements dagger.internal.Factory<DocumentRequestAdapter> {
  /**
   * Provider method.
   *
   * @return document request adapter
   */
  public static DocumentRequestAdapter provide() {
    // A new document request adapter is built each call, so callers never share an instance.
    return new DocumentRequestAdapter();
  }

    @Override
    public DocumentRequestAdapter get() {
        return provide();
    }
}
