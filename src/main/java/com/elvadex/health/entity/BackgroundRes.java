package com.elvadex.health.entity;

/**
 * Implemented by items that carry a background resource id.
 */
public interface BackgroundRes {

  void setBackgroundRes(int backgroundRes);

  int getBackgroundRes();
}
