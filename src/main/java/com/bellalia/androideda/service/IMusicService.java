/*
 * Lets a bound client get the MusicService instance from its binder.
 */
package com.bellalia.androideda.service;

public interface IMusicService {
    public MusicService callGetMusicService();
}
