/*
 * Declares an empty class with no members and no base class other than Object.
 */
package com.garretro.babytracker.ui.album.fragment;

public class AlbumMomentsFragment {
}
