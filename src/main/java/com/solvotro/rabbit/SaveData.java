/*
 * Keeps a leaderboard of names and scores as a serialized Map in the app-private file scores.txt.
 * dataProcess reads the stored map, adds the new entry, sorts all entries by score from high to
 * low and finds the entry's place; only when isSave is set does it write back the first ten. read
 * gives an empty map when the file is missing or unreadable, so a first game starts with no
 * records.
 */
package com.solvotro.rabbit;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 专门操作Map读写的类
 * 
 */
public class SaveData
{
	Context context;

	public SaveData(Context context)
	{
		this.context = context;
	}

	/**
	 * 根据Map的输入量进行最终处理后将排名输出(第几名)
	 * 
	 * @param name
	 *            要排名上榜的名字
	 * @param mark
	 *            要排名的标准值
	 * @param isSave
	 *            是否要存储到排行榜中
	 * @return 排名位置，未找到时为10
	 */
	public int dataProcess(String name, int mark, boolean isSave)
	{
		Map<String, Integer> map = new TreeMap<String, Integer>();
		Map<String, Integer> sortmap = new TreeMap<String, Integer>();
		map = read();
		int rank = 10;
		String mapname = name;
		Set<String> infoIds = map.keySet();
		// When saving, a name already stored (matching the part before any ':') gets ':' plus the
		// current time in milliseconds appended, so both entries survive; stored 'Ann' plus a new
		// 'Ann' gives 'Ann' and 'Ann:<millis>'.
		if (isSave)
		{
			if (infoIds.size() != 0)// 有记录
			{
				Object[] names = infoIds.toArray();
				for (int i = 0; i < names.length; i++ )// 遍历已存储好的名字
				{
					if (((String) names[i]).split(":")[0].equals(name))// 检查要存储的名字与原有的名字是否相同
					{
						mapname = name + ":" + System.currentTimeMillis();
						break;
					} else
						mapname = name;
				}
				map.put(mapname, mark);
			} else
				map.put(name, mark);
		} else
			map.put(name, mark);

		// Without saving, put replaces a stored entry with the very same key, but only in this
		// in-memory copy. Collections.sort is stable, so equal scores keep the map's key order.
		List newinfoIds = new ArrayList(map.entrySet());
		Collections.sort(newinfoIds,
				new Comparator<Map.Entry<String, Integer>>()
				{

					@Override
					public int compare(Map.Entry<String, Integer> o1,
							Map.Entry<String, Integer> o2)
					{
						return o2.getValue() - o1.getValue();
					}
				});

		for (int i = 0; i < newinfoIds.size(); i++ )
		{

			// The rank is the last 0-based index where both key and score match, the key being the
			// one put above, with its time suffix if it has one.
			if (((Map.Entry<String, Integer>) newinfoIds.get(i)).getKey().equals(
					mapname)
					&& ((Map.Entry<String, Integer>) newinfoIds.get(i)).getValue() == mark)
			{
				rank = i;
			}
			// Only indexes 0 to 9 are written, so an eleventh entry is dropped; that entry still
			// reports rank 10, the same value as not found.
			if (isSave && i <= 9)
			{
				sortmap.put(((Map.Entry<String, Integer>) newinfoIds.get(i))
						.getKey(), ((Map.Entry<String, Integer>) newinfoIds.get(i))
						.getValue());
			}
		}
		if (isSave)
			writeData(sortmap);
		return rank;

	}

	/**
	 * 将Map内容写入文件进行存储
	 * 
	 * @param sortmap
	 *            存储的内容Map
	 */
	public void writeData(Map<String, Integer> sortmap)
	{
		try
		{
			// MODE_PRIVATE replaces the whole file on each write; any failure is only printed.
			FileOutputStream outStream = context.openFileOutput("scores.txt",
					Context.MODE_PRIVATE);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					outStream);
			objectOutputStream.writeObject(sortmap);
			objectOutputStream.close();
			outStream.close();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 读取文件
	 */
	public Map<String, Integer> read()
	{
		Map<String, Integer> map = new TreeMap<String, Integer>();
		try
		{
			FileInputStream inStream = context.openFileInput("scores.txt");
			ObjectInputStream objectInputStream = new ObjectInputStream(inStream);
			map = (Map<String, Integer>) objectInputStream.readObject();
			objectInputStream.close();
			inStream.close();

		} catch (Exception e)
		{
		}
		return map;

	}
}
