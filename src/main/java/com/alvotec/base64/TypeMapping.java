/*
 * Immutable record pairing a converter with a name and its source and target classes, all set once
 * by the constructor.
 */
package com.alvotec.base64;

/**
 * Mapping Object
 */
final class TypeMapping {

    final String name;
    final Class sourceType;
    final Class targetType;
    final Converter converter;

    TypeMapping(Converter converter, String name, Class sourceType, Class targetType) {
        this.name = name;
        this.sourceType = sourceType;
        this.targetType = targetType;
        this.converter = converter;
    }
}
