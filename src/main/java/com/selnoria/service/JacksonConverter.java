/*
 * Adapts a Jackson 1 ObjectMapper to Retrofit 1's Converter: response bodies are parsed into the
 * generic Type Retrofit asks for, and request objects are written as UTF-8 JSON bytes.
 */
package com.selnoria.service;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit 1 converter on Jackson 1 (org.codehaus). JSON keys that the result class does not
 * declare are skipped rather than failing the call.
 */
public class JacksonConverter implements Converter {
	private final ObjectMapper objectMapper;

	public JacksonConverter(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
		// Changes the mapper that was passed in, so any other code sharing that mapper is affected
		// too.
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		try {
			InputStream in = body.in();
			try {
				// constructType keeps generic arguments, so a type such as CommonResults<Integer>
				// gets Integer data rather than plain maps.
				return objectMapper.readValue(in, objectMapper.getTypeFactory().constructType(type));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Parse errors and I/O errors both surface as Retrofit's ConversionException.
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		try {
			return new TypedByteArray("application/json; charset=UTF-8", objectMapper.writeValueAsBytes(object));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
