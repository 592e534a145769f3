package com.belnenex.znyy.model;

/** A list of movies: {"data":{"list":[movie…]}}. */
public class movielistRoot extends listRoot<movie> {
}
