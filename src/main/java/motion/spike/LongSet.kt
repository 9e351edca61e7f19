/*
 * Keeps a growable array of longs in insertion order. add appends only values not already present,
 * while set and put write any index directly. Lookups and removals scan linearly up to size, and
 * removals shift later entries left.
 */
package motion.spike

import androidx.compose.ui.input.pointer.PointerId

class LongSet{
	var size: Int = 0
		private set
	private var elements: LongArray = LongArray(2)

	fun set(n: Int, x: Long) {
		// Grows to at least double the capacity. For example, capacity 2 and set(5, x) gives
		// capacity 6 and size 6, and slots 2 to 4 stay zero.
		if (n >= elements.size) elements = elements.copyOf((n + 1).coerceAtLeast(elements.size * 2))
		elements[n] = x
		if (n >= size) size = n + 1
	}

	fun put(n: Int, x: Long){
		set(n, x)
	}

	fun get(n: Int): Long{
		// The value goes through PointerId and comes back as the same stored long.
		return PointerId(elements[n]).value
	}

	fun add(it: Long): Boolean {
		if(!contains(it)){
			set(size, it)
			return true
		}

		return false
	}

	fun addUnique(it: Long): Boolean {
		return add(it)
	}

	fun clear(){
		// Only the logical size is reset. Old values stay in the array but fall outside every
		// scan.
		size = 0
	}

	fun contains(it: Long): Boolean {
		for (i in 0..<size){
			if(elements[i] == it){
				return true
			}
		}
		return false
	}

	fun containsId(id: Long): Boolean {
		return contains(id)
	}

	fun isEmpty(): Boolean {
		return size == 0
	}

	fun remove(id: Long): Boolean {
		return removeValue(id)
	}

	fun removeValue(value: Long): Boolean {
		var i = 0
		val n = size
		while (i < n) {
			if (value == get(i)) {
				removeAt(i)
				return true
			}
			i++
		}
		return false
	}

	fun removeAt(index: Int): Boolean {
		if (index >= size) return false
		val last = size - 1
		var i = index
		// Shifting rather than swapping with the last entry keeps insertion order.
		while(i < last){
			elements[i] = elements[i + 1]
			i++
		}
		size--
		return true
	}

	fun lastIndex() = size - 1
}
