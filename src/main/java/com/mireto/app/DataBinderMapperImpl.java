package com.mireto.app;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  static {
    new SparseIntArray(0);
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // Registers the base-adapters mapper as the only dependency, so binding lookups also go
    // through it.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
