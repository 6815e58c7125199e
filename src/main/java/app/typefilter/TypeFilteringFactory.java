/*
 * Gson calls create for each requested type, and this factory answers only when that type's raw
 * class is assignable to typeHierarchy. Every matching subtype gets a wrapper around the same
 * delegate adapter, and the wrapper checks each read result against the requested raw class at run
 * time.
 */
package app.typefilter;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

// Serves the wrapped adapter only for types within the given hierarchy and rejects
// read values that are not instances of the requested type.
public final class TypeFilteringFactory implements TypeAdapterFactory {
	public final Class typeHierarchy;
	public final TypeAdapter adapter;

	public TypeFilteringFactory(Class hierachy, TypeAdapter delegate) {
		this.typeHierarchy = hierachy;
		this.adapter = delegate;
	}

	@Override
	public <T2> TypeAdapter<T2> create(final Gson gson, com.google.gson.reflect.TypeToken<T2> type) {
		final Class<? super T2> rawType = type.getRawType();

		// Returning null tells Gson this factory does not handle the type, so Gson moves on to the
		// next factory.
		if(!typeHierarchy.isAssignableFrom(rawType)) {
			return null;
		}

		return (TypeAdapter<T2>) new TypeAdapter<Object>() {
			@Override
			public Object read(com.google.gson.stream.JsonReader in) throws IOException {
				Object ret = adapter.read(in);
				// A null result passes through unchecked. For example, with hierarchy Number and a
				// requested Integer, a delegate that reads a Double makes this throw
				// JsonSyntaxException.
				if(ret != null && !rawType.isInstance(ret)) {
					throw new JsonSyntaxException("Expected a " + rawType.getName() + " but was " + ret.getClass().getName());
				}
				return ret;
			}

			@Override
			public void write(com.google.gson.stream.JsonWriter out, Object value) throws IOException {
				// Writes are not checked, and the value goes to the delegate unchanged.
				adapter.write(out, value);
			}
		};
	}

	@Override
	public String toString() {
		return "Factory[typeHierarchy=" + typeHierarchy.getName() + ",adapter=" + adapter + "]";
	}

}
