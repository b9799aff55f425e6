package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Document list field set factory.
 */
public final class DocumentListFieldSetFactory implements dagger.internal.Factory<DocumentListAdapter> {
  /**
   * Provider method.
   *
   * @return document list adapter
   */
  public static DocumentListAdapter provide() {
    // A fresh adapter is built each call; get() delegates here, so both behave alike.
    return new DocumentListAdapter();
  }

    @Override
    public DocumentListAdapter get() {
        return provide();
    }
}
