package app.typefilter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import w5.h_2;
import w5.t_2;
import w5.v_2;
import w5.w_2;

// Serves the wrapped adapter only for types within the given hierarchy and rejects
// read values that are not instances of the requested type.
public final class TypeFilteringFactory implements w_2 {
	public final Class typeHierarchy;
	public final v_2 adapter;

	public TypeFilteringFactory(Class hierachy, v_2 delegate) {
		this.typeHierarchy = hierachy;
		this.adapter = delegate;
	}

	@Override
	public <T2> v_2<T2> a(final h_2 gson, c6.a_2<T2> type) {
		final Class<? super T2> rawType = type.a;

		// Returning null means this factory does not handle the type; only rawType values
		// assignable to typeHierarchy get the wrapped adapter.
		if(!typeHierarchy.isAssignableFrom(rawType)) {
			return null;
		}

		return (v_2<T2>) new v_2<Object>() {
			@Override
			public Object a(d6.a_2 in) throws d6.d_2, MalformedURLException, UnknownHostException {
				Object ret = adapter.a(in);
				// A null passes through; any other value that is not an instance of the requested
				// type is rejected with both class names.
				if(ret != null && !rawType.isInstance(ret)) {
					throw new t_2("Expected a " + rawType.getName() + " but was " + ret.getClass().getName());
				}
				return ret;
			}

			@Override
			public void b(d6.c_2 out, Object value) throws IOException {
				adapter.b(out, value);
			}
		};
	}

	@Override
	public String toString() {
		return "Factory[typeHierarchy=" + typeHierarchy.getName() + ",adapter=" + adapter + "]";
	}

}
