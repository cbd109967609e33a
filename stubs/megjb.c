/* Stand-in for China Mobile's billing library, libmegjb.so, that GameApplication loads: it holds nothing. */
