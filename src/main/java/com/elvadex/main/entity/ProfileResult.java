package com.elvadex.main.entity;

/**
 * One profile record (scene, sector, timing, panel) from profileDump. Its JSON is SceneResult's,
 * which ScenePresenter fills by a Gson round trip, so it carries SceneResult's fields.
 */
public class ProfileResult extends SceneResult {
}
