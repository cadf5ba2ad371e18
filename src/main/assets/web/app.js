/* Operativo: the app's page. Plain JS, no framework. Routes by location.hash; talks to /api/ with the
 * session token from ?t= and to the activity through window.Android (guarded: works in a browser). */
'use strict';
(function () {
  const q = new URLSearchParams(location.search);
  const TOKEN = q.get('t') || sessionStorage.getItem('operativo-t') || '';
  if (q.get('t')) sessionStorage.setItem('operativo-t', q.get('t'));
  const $ = (id) => document.getElementById(id);
  let BOOT = { settings: {}, currencies: [] };
  let gen = 0;

  // ---------- API ----------
  async function api(path, body, method, raw) {
    const o = { method: method || (body === undefined ? 'GET' : 'POST'), headers: { 'x-operativo-token': TOKEN } };
    if (body !== undefined) {
      if (raw) { o.body = body; o.headers['content-type'] = raw; } else { o.body = JSON.stringify(body); o.headers['content-type'] = 'application/json'; }
    }
    let r;
    try { r = await fetch('/api/' + path, o); } catch (e) { throw new Error('Sin conexión con el servidor de la app.'); }
    const text = await r.text();
    let d = {};
    try { d = text ? JSON.parse(text) : {}; } catch (e) { d = { text: text }; }
    if (!r.ok) throw new Error(d.error || ('Error ' + r.status));
    return d;
  }
  const get = (p) => api(p);
  const post = (p, b) => api(p, b === undefined ? {} : b);

  // ---------- bridge (window.Android) ----------
  function nat(name, ...args) {
    const A = window.Android;
    if (A && typeof A[name] === 'function') { try { A[name](...args); return true; } catch (e) { toast(e.message, true); return false; } }
    toast('Disponible solo dentro de la app en el teléfono.', true);
    return false;
  }
  const hasBridge = () => !!window.Android;

  // ---------- DOM helpers ----------
  function h(tag, props, ...kids) {
    const el = document.createElement(tag);
    for (const [k, v] of Object.entries(props || {})) {
      if (v == null || v === false) continue;
      if (k.startsWith('on')) el.addEventListener(k.slice(2), v);
      else if (k === 'class') el.className = v;
      else if (k in el && k !== 'list' && k !== 'type') el[k] = v;
      else el.setAttribute(k, v === true ? '' : v);
    }
    for (const c of kids.flat(9)) if (c != null && c !== false) el.append(c instanceof Node ? c : String(c));
    return el;
  }
  const card = (title, ...kids) => h('section', { class: 'card' }, title ? h('h2', null, title) : null, ...kids);
  const btn = (label, onclick, cls) => h('button', { type: 'button', class: cls || '', onclick: onclick }, label);
  const row = (...kids) => h('div', { class: 'row' }, ...kids);
  const muted = (t) => h('p', { class: 'muted' }, t);

  let toastTimer;
  function toast(msg, err) {
    const t = $('toast');
    t.textContent = msg; t.className = 'toast' + (err ? ' err' : ''); t.hidden = false;
    clearTimeout(toastTimer); toastTimer = setTimeout(() => { t.hidden = true; }, err ? 6000 : 3500);
  }

  // ---------- formatting ----------
  const L = {
    OPEN: 'Abierto', DONE: 'Hecho', DISMISSED: 'Descartado', PENDING: 'Pendiente', PARTIAL: 'Parcial', PAID: 'Pagado',
    WRITTEN_OFF: 'Castigado', APPROVED: 'Aprobado', REJECTED: 'Rechazado', ACTIVE: 'Activo', COMPLETED: 'Completado',
    SENDING: 'Enviando', SENT: 'Enviado', FAILED: 'Falló', UNCERTAIN: 'Incierto', CANCELLED: 'Cancelado', OK: 'Correcto',
    LEAD: 'Prospecto', CONTACTED: 'Contactado', QUOTED: 'Cotizado', NEGOTIATION: 'Negociación', WON: 'Ganado', LOST: 'Perdido',
    COLLECTION: 'Cobro', SALE: 'Venta', COMMITMENT: 'Compromiso', APPROVAL: 'Aprobación', DELIVERY: 'Entrega',
    COMPLAINT: 'Reclamo', COORDINATION: 'Coordinación', VOICE_NOTE: 'Nota de voz', MINE: 'Mío', THEIRS: 'De otro',
    AUDIO: 'Audio', IMAGE: 'Imagen', DOCUMENT: 'Documento', QUOTE: 'Cotización', PREFORMA: 'Proforma',
    open: 'Por cobrar', overdue: 'Vencido', collected: 'Cobrado',
    imported: 'Importados', inserted: 'Mensajes nuevos', duplicates: 'Duplicados', insights: 'Hallazgos', skipped: 'Omitidos', created: 'Creados', updated: 'Actualizados', stored: 'Guardados', title: 'Chat', pipeline: 'En curso', byStage: 'Por etapa', byCurrency: 'Por moneda', count: 'Cantidad', total: 'Total', LOCAL: 'Solo este teléfono', SERVER: 'Enviar a un servidor',
  };
  const lab = (x) => (x == null ? '' : (L[x] || x));
  const loc = () => (BOOT.settings.decimalComma === false ? 'en-US' : 'es');
  const num = (n, d) => Number(n).toLocaleString(loc(), { minimumFractionDigits: d, maximumFractionDigits: d });
  const money = (c, cur) => (c == null || c === '' ? '' : (cur ? cur + ' ' : '') + num(Number(c) / 100, 2));
  const pad = (n) => String(n).padStart(2, '0');
  const isoDate = (ms) => { const d = new Date(Number(ms)); return d.getFullYear() + '-' + pad(d.getMonth() + 1) + '-' + pad(d.getDate()); };
  const isoDT = (ms) => { const d = new Date(Number(ms)); return isoDate(ms) + 'T' + pad(d.getHours()) + ':' + pad(d.getMinutes()); };
  const fdate = (ms) => (ms ? new Date(Number(ms)).toLocaleDateString(loc()) : '');
  const fdt = (ms) => (ms ? new Date(Number(ms)).toLocaleString(loc(), { dateStyle: 'short', timeStyle: 'short' }) : '');
  const size = (b) => (b == null ? '' : b < 1024 ? b + ' B' : b < 1048576 ? (b / 1024).toFixed(1) + ' KB' : (b / 1048576).toFixed(1) + ' MB');
  const yes = (b) => (b ? 'Sí' : 'No');
  function perCur(o) {
    const e = Object.entries(o || {}).filter(([, v]) => v);
    return e.length ? e.map(([c, v]) => money(v, c)).join(' · ') : '—';
  }
  function toCents(s) {
    s = String(s == null ? '' : s).replace(/[^0-9.,-]/g, '');
    if (!s) return null;
    if (s.lastIndexOf(',') > s.lastIndexOf('.')) s = s.replace(/\./g, '').replace(',', '.'); else s = s.replace(/,/g, '');
    const n = Number(s);
    if (!isFinite(n)) throw new Error('Monto inválido');
    return Math.round(n * 100);
  }
  const currencies = () => (BOOT.currencies && BOOT.currencies.length ? BOOT.currencies.map((c) => [c.code, c.code + (c.name ? ' · ' + c.name : '')]) : [['USD', 'USD']]);
  const baseCur = () => BOOT.settings.baseCurrency || 'USD';
  const phoneOf = (s) => { const d = String(s || '').replace(/\D/g, ''); return d.length >= 8 ? d : ''; };
  const waBtn = (phone, text) => (phoneOf(phone) ? btn('WhatsApp', () => nat('openWhatsApp', String(phone), text || ''), 'wa') : null);

  // ---------- generic table ----------
  // cols: [label, key | fn(row)]; actions(row) -> [buttons]; onRow(row) makes rows clickable.
  function table(items, cols, opt) {
    opt = opt || {};
    if (!items || !items.length) return h('p', { class: 'empty' }, opt.empty || 'Nada por aquí todavía.');
    const head = h('tr', null, cols.map((c) => h('th', null, c[0])), opt.actions ? h('th') : null);
    const body = items.map((it) => h('tr', { class: opt.onRow ? 'click' : '', onclick: opt.onRow ? () => opt.onRow(it) : null },
      cols.map((c) => { const v = typeof c[1] === 'function' ? c[1](it) : it[c[1]]; return h('td', { 'data-l': c[0] }, v == null ? '' : v); }),
      opt.actions ? h('td', { class: 'acts', onclick: (e) => e.stopPropagation() }, opt.actions(it)) : null));
    return h('div', { class: 'tbl' }, h('table', null, h('thead', null, head), h('tbody', null, body)));
  }

  // ---------- generic form ----------
  // fields: {k, t(label), type: text|number|money|date|datetime|day|select|check|textarea|password|email|tel, opts, req, ph, help}
  function field(f, v) {
    let inp;
    const common = { name: f.k, required: !!f.req, placeholder: f.ph || '' };
    if (f.type === 'select') {
      inp = h('select', common, (f.opts || []).map((o) => { const [val, l] = Array.isArray(o) ? o : [o, lab(o)]; return h('option', { value: val }, l); }));
      if (v != null && ![...inp.options].some((o) => o.value === String(v))) inp.append(h('option', { value: String(v) }, lab(v)));
      if (v != null) inp.value = String(v);
    } else if (f.type === 'check') {
      inp = h('input', { type: 'checkbox', name: f.k, checked: !!v });
      return h('label', { class: 'chk' }, inp, ' ', f.t);
    } else if (f.type === 'textarea') {
      inp = h('textarea', Object.assign(common, { rows: f.rows || 3 }), v == null ? '' : v);
    } else {
      const type = { money: 'text', date: 'date', day: 'date', datetime: 'datetime-local' }[f.type] || f.type || 'text';
      let val = v == null ? '' : v;
      if (f.type === 'money' && v != null && v !== '') val = (Number(v) / 100).toFixed(2);
      if (f.type === 'date' && v) val = isoDate(v);
      if (f.type === 'datetime' && v) val = isoDT(v);
      inp = h('input', Object.assign(common, { type: type, value: val, inputmode: f.type === 'money' ? 'decimal' : null, step: f.step || null, min: f.min, max: f.max }));
    }
    return h('label', null, h('span', null, f.t), inp, f.help ? h('small', null, f.help) : null);
  }
  function readForm(formEl, fields) {
    const out = {};
    for (const f of fields) {
      const el = formEl.elements[f.k];
      if (!el) continue;
      if (f.type === 'check') { out[f.k] = el.checked; continue; }
      const s = el.value.trim();
      if (f.type === 'money') out[f.k] = toCents(s);
      else if (f.type === 'number') out[f.k] = s === '' ? null : Number(s);
      else if (f.type === 'date') out[f.k] = s ? new Date(s + 'T23:59:00').getTime() : null;
      else if (f.type === 'datetime') out[f.k] = s ? new Date(s).getTime() : null;
      else out[f.k] = s;
    }
    return out;
  }
  // onSubmit(values) may be async; errors are shown to the person and the form stays filled.
  function form(fields, vals, onSubmit, submit, extra) {
    vals = vals || {};
    const f = h('form', { class: 'form' }, fields.map((x) => field(x, vals[x.k])),
      h('div', { class: 'row' }, h('button', { type: 'submit', class: 'primary' }, submit || 'Guardar'), extra || null));
    f.addEventListener('submit', async (e) => {
      e.preventDefault();
      const b = f.querySelector('button[type=submit]');
      b.disabled = true;
      try { await onSubmit(readForm(f, fields), f); } catch (err) { toast(err.message, true); } finally { b.disabled = false; }
    });
    return f;
  }

  // ---------- modal (small forms and confirmations) ----------
  function modal(title, fields, vals, onSubmit, submit) {
    const m = $('modal'), box = $('modalBox');
    const close = () => { m.hidden = true; box.textContent = ''; };
    box.textContent = '';
    box.append(h('h3', null, title), form(fields, vals, async (v) => { await onSubmit(v); close(); }, submit || 'Aceptar', btn('Cancelar', close)));
    m.hidden = false;
    const first = box.querySelector('input,select,textarea'); if (first) first.focus();
  }
  const confirmDo = (title, fn, label) => modal(title, [], {}, fn, label || 'Confirmar');
  // Runs an API action, shows its outcome, then redraws the current screen.
  async function act(fn, ok) {
    try { await fn(); if (ok) toast(ok); } catch (e) { toast(e.message, true); }
    render();
  }
  // Shows any answer object (import results, totals...) as "label: value" lines.
  function kv(o) {
    if (!o || typeof o !== 'object') return h('span', null, o == null ? '' : String(o));
    return h('dl', { class: 'kv' }, Object.entries(o).filter(([k, v]) => k !== 'ok' && v != null && v !== '').map(([k, v]) => [h('dt', null, lab(k)),
      h('dd', null, v && typeof v === 'object' && !Array.isArray(v) ? (Object.values(v).every((x) => typeof x === 'number') ? perCur(v) : kv(v))
        : Array.isArray(v) ? v.length + ' elementos' : typeof v === 'boolean' ? yes(v) : String(v))]));
  }

  // ---------- screens ----------
  const S = {};
  const R = (key, title, fn, nav) => { S[key] = { title: title, fn: fn, nav: nav !== false }; };

  R('inicio', 'Inicio', async (v) => {
    const d = await get('dashboard');
    const st = BOOT.settings;
    if (st && st.onboarded === false) v.append(onboarding());
    v.append(h('div', { class: 'stats' },
      stat('Mensajes hoy', d.messagesToday), stat('Tareas para hoy', d.tasksToday),
      stat('Por cobrar', perCur(d.openByCurrency)), stat('Vencido', perCur(d.overdueByCurrency), 'bad'), stat('Cobrado', perCur(d.collectedByCurrency), 'good')));
    const done = (t) => (t.status === 'OPEN' ? btn('Hecho', () => act(() => post('tasks/' + t.id + '/complete'), 'Tarea completada.')) : null);
    const tcols = [['Tarea', 'title'], ['Con', 'counterparty'], ['Vence', (t) => fdt(t.dueAt)]];
    v.append(card('Tareas vencidas', table(d.tasksOverdue, tcols, { actions: done, empty: 'Sin tareas vencidas.' })));
    v.append(card('Tareas por vencer', table(d.tasksDue, tcols, { actions: done, empty: 'Sin tareas pendientes.' })));
    v.append(card('Aprobaciones pendientes', approvals(d.pendingApprovals)));
    v.append(card('Notas de voz', table(d.voiceNotes, [['De', 'senderName'], ['Cuándo', (m) => fdt(m.timestamp)], ['Duración', (m) => (m.voiceDurationSec ? m.voiceDurationSec + ' s' : '')], ['Texto', 'body']],
      { empty: 'Sin notas de voz recientes.', onRow: (m) => m.conversationId && go('conversaciones/' + encodeURIComponent(m.conversationId)) })));
  });
  const stat = (l, val, cls) => h('div', { class: 'stat ' + (cls || '') }, h('small', null, l), h('b', null, val == null ? '—' : val));

  function onboarding() {
    const st = BOOT.settings;
    const fields = [{ k: 'ownerName', t: 'Tu nombre' }, { k: 'businessName', t: 'Nombre del negocio' },
      { k: 'countryCode', t: 'País (código, ej. PA)' }, { k: 'baseCurrency', t: 'Moneda principal', type: 'select', opts: currencies() }];
    return card('Bienvenida', muted('Configura lo básico para empezar. Puedes cargar datos de demostración para probar.'),
      form(fields, st, async (val) => {
        await post('settings', val);
        await post('onboarding/complete');
        await boot(); toast('Listo, ¡a trabajar!'); render();
      }, 'Empezar', btn('Cargar datos de demostración', () => act(() => post('demo'), 'Datos de demostración cargados.'))));
  }

  R('conversaciones', 'Conversaciones', async (v, id) => {
    if (id) return conversation(v, id);
    const term = sessionStorage.getItem('conv-q') || '';
    const search = h('input', { type: 'search', value: term, placeholder: 'Buscar por nombre o texto…' });
    const list = h('div');
    const load = async () => {
      sessionStorage.setItem('conv-q', search.value);
      const d = await get('conversations' + (search.value.trim() ? '?q=' + encodeURIComponent(search.value.trim()) : ''));
      list.textContent = '';
      list.append(table(d.items, [['Conversación', (c) => h('b', null, c.title)], ['Último', (c) => c.lastPreview || ''],
        ['Mensajes', 'messageCount'], ['Fecha', (c) => fdt(c.lastMessageAt)]],
      { empty: 'No hay conversaciones. Importa un chat o activa la captura.', onRow: (c) => go('conversaciones/' + encodeURIComponent(c.id)) }));
    };
    let t;
    search.addEventListener('input', () => { clearTimeout(t); t = setTimeout(() => load().catch((e) => toast(e.message, true)), 300); });
    v.append(card(null, search), list);
    await load();
  });

  async function conversation(v, id) {
    const d = await get('conversations/' + encodeURIComponent(id));
    const c = d.conversation || {};
    const phone = (d.contact && d.contact.phone) || c.phone || (!c.isGroup && c.contactKey);
    $('title').textContent = c.title || 'Conversación';
    v.append(row(btn('← Conversaciones', () => go('conversaciones')), waBtn(phone, '')));
    v.append(card('Hallazgos', insightsTable(d.insights)));
    v.append(card('Mensajes (' + (d.messages || []).length + ')', (d.messages || []).length ? h('div', { class: 'msgs' }, d.messages.map((m) =>
      h('div', { class: 'msg' }, h('small', null, (m.senderName || 'Yo') + ' · ' + fdt(m.timestamp) + (m.isVoiceNote ? ' · 🎤 nota de voz' : '') + (m.hasAttachment ? ' · 📎' : '')),
        h('p', null, m.body)))) : muted('Sin mensajes.')));
  }

  function insightsTable(items) {
    return table(items, [['Tipo', (i) => lab(i.type)], ['Hallazgo', 'title'], ['Detalle', 'detail'], ['Monto', (i) => money(i.amountCents, i.currency)],
      ['Vence', (i) => fdate(i.dueAt)], ['Con', 'counterparty'], ['Estado', (i) => lab(i.status)]],
    { empty: 'Sin hallazgos.', onRow: (i) => i.conversationId && go('conversaciones/' + encodeURIComponent(i.conversationId)),
      actions: (i) => (i.status === 'OPEN' ? [
        btn('Hecho', () => act(() => post('insights/' + i.id + '/status', { status: 'DONE' }), 'Marcado como hecho.'), 'primary'),
        btn('Descartar', () => act(() => post('insights/' + i.id + '/status', { status: 'DISMISSED' }), 'Descartado.'))] : null) });
  }

  R('compromisos', 'Compromisos', async (v) => {
    const d = await get('tasks');
    const fields = [{ k: 'title', t: 'Tarea', req: true }, { k: 'dueAt', t: 'Vence', type: 'datetime' },
      { k: 'kind', t: 'Quién la debe', type: 'select', opts: ['MINE', 'THEIRS'] }, { k: 'counterparty', t: 'Con quién' },
      { k: 'detail', t: 'Detalle', type: 'textarea', rows: 2 }];
    v.append(card('Nuevo compromiso', form(fields, { kind: 'MINE' }, async (val) => { await post('tasks', val); toast('Tarea creada.'); render(); }, 'Agregar')));
    v.append(card('Compromisos', row(csvBtn('tasks')), table(d.items, [['Tarea', 'title'], ['Quién', (t) => lab(t.kind)], ['Con', 'counterparty'],
      ['Vence', (t) => h('span', { class: t.status === 'OPEN' && t.dueAt && t.dueAt < Date.now() ? 'bad' : '' }, fdt(t.dueAt))], ['Detalle', 'detail'], ['Estado', (t) => lab(t.status)]],
    { empty: 'Sin compromisos.', actions: (t) => (t.status === 'OPEN' ? btn('Completar', () => act(() => post('tasks/' + t.id + '/complete'), 'Tarea completada.')) : null) })));
  });

  // CSV: the app shares the file (bridge); a browser downloads it from the API with the token.
  const csvBtn = (kind) => btn('Exportar CSV', () => {
    if (hasBridge()) nat('exportCsv', kind);
    else location.href = '/api/export/' + kind + '.csv?t=' + encodeURIComponent(TOKEN);
  });

  R('cobranzas', 'Cobranzas', async (v) => {
    const d = await get('receivables');
    const tot = d.totals || {};
    v.append(h('div', { class: 'stats' }, stat('Por cobrar', perCur(tot.open)), stat('Vencido', perCur(tot.overdue), 'bad'), stat('Cobrado', perCur(tot.collected), 'good')));
    const fields = [{ k: 'client', t: 'Cliente', req: true }, { k: 'amountCents', t: 'Monto', type: 'money', req: true },
      { k: 'currency', t: 'Moneda', type: 'select', opts: currencies() }, { k: 'dueAt', t: 'Vence', type: 'date', req: true },
      { k: 'phone', t: 'Teléfono', type: 'tel' }, { k: 'notes', t: 'Notas', type: 'textarea', rows: 2 }];
    v.append(card('Nueva cuenta por cobrar', form(fields, { currency: baseCur() }, async (val) => { await post('receivables', val); toast('Cuenta agregada.'); render(); }, 'Agregar')));
    const open = (r) => r.status === 'PENDING' || r.status === 'PARTIAL';
    v.append(card('Cuentas', row(csvBtn('receivables')), table(d.items, [['Cliente', 'client'], ['Monto', (r) => money(r.amountCents, r.currency)],
      ['Pagado', (r) => money(r.paidCents, r.currency)], ['Saldo', (r) => money(r.amountCents - (r.paidCents || 0), r.currency)],
      ['Vence', (r) => h('span', { class: open(r) && r.dueAt < Date.now() ? 'bad' : '' }, fdate(r.dueAt))], ['Estado', (r) => lab(r.status)], ['Notas', 'notes']],
    { empty: 'Sin cuentas por cobrar.', actions: (r) => [
      open(r) ? btn('Abono', () => modal('Registrar pago · ' + r.client, [{ k: 'amountCents', t: 'Monto pagado (' + r.currency + ')', type: 'money', req: true }],
        { amountCents: r.amountCents - (r.paidCents || 0) }, async (val) => { await post('receivables/' + r.id + '/payment', val); toast('Pago registrado.'); render(); }, 'Registrar')) : null,
      open(r) ? btn('Castigar', () => confirmDo('¿Dar por incobrable la cuenta de ' + r.client + '?', async () => { await post('receivables/' + r.id + '/writeoff'); toast('Cuenta castigada.'); render(); }), 'danger') : null,
      open(r) ? waBtn(r.phone, 'Hola ' + r.client + ', te recordamos el saldo pendiente de ' + money(r.amountCents - (r.paidCents || 0), r.currency) + ' con vencimiento ' + fdate(r.dueAt) + '.') : null] })));
  });

  const STAGES = ['LEAD', 'CONTACTED', 'QUOTED', 'NEGOTIATION', 'WON', 'LOST'];
  R('negocios', 'Negocios', async (v) => {
    const d = await get('deals');
    const fields = [{ k: 'title', t: 'Negocio', req: true }, { k: 'client', t: 'Cliente', req: true }, { k: 'amountCents', t: 'Monto', type: 'money' },
      { k: 'currency', t: 'Moneda', type: 'select', opts: currencies() }, { k: 'stage', t: 'Etapa', type: 'select', opts: STAGES },
      { k: 'nextStep', t: 'Siguiente paso' }, { k: 'notes', t: 'Notas', type: 'textarea', rows: 2 }];
    const save = (id) => async (val) => { if (val.amountCents == null) val.amountCents = 0; await (id ? api('deals/' + id, val, 'PUT') : post('deals', val)); toast('Negocio guardado.'); render(); };
    if (d.totals && Object.keys(d.totals).length) v.append(card('Totales', kv(d.totals)));
    v.append(card('Nuevo negocio', form(fields, { currency: baseCur(), stage: 'LEAD' }, save(null), 'Crear')));
    v.append(card('Negocios', table(d.items, [['Negocio', 'title'], ['Cliente', 'client'], ['Monto', (x) => money(x.amountCents, x.currency)],
      ['Etapa', (x) => { const s = field({ k: 'stage', type: 'select', opts: STAGES }, x.stage).querySelector('select');
        s.addEventListener('change', () => act(() => post('deals/' + x.id + '/stage', { stage: s.value }), 'Etapa cambiada.')); return s; }],
      ['Siguiente paso', 'nextStep'], ['Actualizado', (x) => fdate(x.updatedAt)]],
    { empty: 'Sin negocios.', actions: (x) => btn('Editar', () => modal('Editar negocio', fields, x, save(x.id))) })));
  });

  function approvals(items) {
    return table(items, [['Solicitud', 'title'], ['Pide', 'requestedBy'], ['Monto', (a) => money(a.amountCents, a.currency)], ['Detalle', 'detail'],
      ['Estado', (a) => lab(a.status)], ['Fecha', (a) => fdate(a.createdAt)]],
    { empty: 'Sin aprobaciones pendientes.', actions: (a) => (a.status === 'PENDING' ? [
      btn('Aprobar', () => act(() => post('approvals/' + a.id + '/decide', { approve: true }), 'Aprobado.'), 'primary'),
      btn('Rechazar', () => act(() => post('approvals/' + a.id + '/decide', { approve: false }), 'Rechazado.'), 'danger')] : null) });
  }
  R('aprobaciones', 'Aprobaciones', async (v) => { v.append(card(null, approvals((await get('approvals')).items))); });

  R('hallazgos', 'Hallazgos', async (v) => {
    const st = sessionStorage.getItem('ins-st') || '';
    const sel = field({ k: 'st', type: 'select', opts: [['', 'Todos'], 'OPEN', 'DONE', 'DISMISSED'] }, st).querySelector('select');
    sel.addEventListener('change', () => { sessionStorage.setItem('ins-st', sel.value); render(); });
    const d = await get('insights' + (st ? '?status=' + st : ''));
    v.append(card(null, row(h('span', null, 'Estado: '), sel), insightsTable(d.items)));
  });

  R('evidencias', 'Evidencias', async (v) => {
    const d = await get('evidence');
    v.append(card('Guardar evidencia', muted('Elige un archivo del teléfono; queda guardado en la app.'),
      row(btn('🎤 Audio', () => nat('pickEvidence', 'AUDIO')), btn('🖼 Imagen', () => nat('pickEvidence', 'IMAGE')), btn('📄 Documento', () => nat('pickEvidence', 'DOCUMENT')))));
    v.append(card('Evidencias', table(d.items, [['Tipo', (e) => lab(e.kind)], ['Nombre', 'note'], ['Tamaño', (e) => size(e.sizeBytes)],
      ['Archivo', (e) => yes(e.hasFile)], ['Transcripción', 'transcript'], ['Fecha', (e) => fdt(e.createdAt)]],
    { empty: 'Sin evidencias.', actions: (e) => btn('Renombrar', () => modal('Renombrar evidencia', [{ k: 'name', t: 'Nombre', req: true }], { name: e.note },
      async (val) => { await post('evidence/' + e.id + '/rename', val); toast('Nombre cambiado.'); render(); })) })));
  });

  R('importar', 'Importar chat', async (v) => {
    const out = h('div', { id: 'importResult' });
    const file = h('input', { type: 'file', accept: '.txt,text/plain' });
    file.addEventListener('change', async () => {
      const f = file.files[0]; if (!f) return;
      try {
        const d = await api('import-chat?name=' + encodeURIComponent(f.name), await f.text(), 'POST', 'text/plain; charset=utf-8');
        out.textContent = ''; out.append(card('Resultado', kv(d))); toast('Chat importado.');
      } catch (e) { toast(e.message, true); }
      file.value = '';
    });
    v.append(card('Importar un chat de WhatsApp', muted('En WhatsApp: chat › Más › Exportar chat › Sin archivos. Luego elige el .txt aquí.'),
      row(hasBridge() ? btn('Elegir chat exportado', () => nat('pickChat'), 'primary') : null, h('label', { class: 'file' }, 'Subir archivo .txt ', file))), out);
  });

  R('respaldos', 'Respaldos', async (v) => {
    const d = await get('backups');
    const st = BOOT.settings;
    const pass = h('input', { type: 'password', placeholder: st.backupPassphrase ? 'Contraseña guardada (dejar vacío)' : 'Contraseña del respaldo', autocomplete: 'off' });
    v.append(card('Respaldar y restaurar', h('label', null, h('span', null, 'Contraseña'), pass),
      muted('Los respaldos van cifrados (.opb). Se guardan los 7 más recientes. Carpeta: ' + (st.backupFolderUri ? decodeURIComponent(st.backupFolderUri) : 'ninguna')),
      row(btn('Respaldar ahora', () => {
        if (hasBridge()) { nat('backupNow', pass.value); toast('Creando respaldo…'); } else act(() => post('backups', pass.value ? { passphrase: pass.value } : {}), 'Respaldo creado.');
      }, 'primary'),
      btn('Guardar en archivo…', () => nat('saveBackupToFile', pass.value)),
      btn('Restaurar…', () => nat('restoreBackup', pass.value), 'danger'),
      btn('Elegir carpeta…', () => nat('chooseBackupFolder')))));
    v.append(card('Respaldos', table(d.items, [['Fecha', (b) => fdt(b.createdAt)], ['Archivo', (b) => String(b.location || '').split('/').pop()],
      ['Tamaño', (b) => size(b.sizeBytes)], ['Cifrado', (b) => yes(b.encrypted)], ['Estado', (b) => lab(b.status)], ['Mensaje', 'message']], { empty: 'Todavía no hay respaldos.' })));
  });

  R('ajustes', 'Ajustes', async (v) => {
    const st = (await get('settings')).settings || {};
    BOOT.settings = st;
    const vals = Object.assign({}, st, { captureBusiness: st.captureBusiness != null ? st.captureBusiness : st.captureWhatsAppBusiness, backupPassphrase: '', mode: st.mode || 'LOCAL' });
    const groups = [
      ['Negocio', [{ k: 'ownerName', t: 'Tu nombre' }, { k: 'businessName', t: 'Nombre del negocio' }, { k: 'countryCode', t: 'País (código, ej. PA)' },
        { k: 'baseCurrency', t: 'Moneda principal', type: 'select', opts: currencies() }, { k: 'decimalComma', t: 'Usar coma decimal', type: 'check' }]],
      ['Captura y avisos', [{ k: 'captureEnabled', t: 'Capturar notificaciones de WhatsApp', type: 'check' }, { k: 'captureBusiness', t: 'Incluir WhatsApp Business', type: 'check' },
        { k: 'dailyDigest', t: 'Resumen diario (08:00)', type: 'check' }, { k: 'retentionDays', t: 'Días que se guardan los mensajes', type: 'number', min: 1 }]],
      ['Respaldos', [{ k: 'autoBackup', t: 'Respaldo automático diario', type: 'check' },
        { k: 'backupPassphrase', t: 'Contraseña de respaldo', type: 'password', ph: st.backupPassphrase ? '(guardada; vacío = no cambiar)' : '(sin contraseña)' }]],
      ['Red y sincronización', [{ k: 'lanAccess', t: 'Permitir acceso desde la red local (reinicia el servidor)', type: 'check' },
        { k: 'mode', t: 'Modo', type: 'select', opts: ['LOCAL', 'SERVER'] }, { k: 'serverUrl', t: 'URL del servidor', type: 'url', ph: 'http://192.168.1.10:8787' },
        { k: 'serverToken', t: 'Token del servidor' }, { k: 'deviceName', t: 'Nombre de este dispositivo' }]],
    ];
    const all = groups.flatMap((g) => g[1]);
    const f = form([], {}, async () => {
      const val = readForm(f, all), changed = {};
      for (const x of all) {
        const old = x.type === 'check' ? !!vals[x.k] : x.type === 'number' ? (vals[x.k] == null ? null : Number(vals[x.k])) : String(vals[x.k] == null ? '' : vals[x.k]);
        if (x.k !== 'backupPassphrase' && val[x.k] !== old) changed[x.k] = val[x.k];
      }
      if (val.backupPassphrase) changed.backupPassphrase = val.backupPassphrase;
      if (!Object.keys(changed).length) return toast('Sin cambios.');
      await post('settings', changed);
      if ('captureEnabled' in changed && hasBridge()) nat('setCapture', !!changed.captureEnabled);
      await boot(); toast('Ajustes guardados.'); render();
    }, 'Guardar ajustes');
    f.prepend(...groups.map((g) => h('fieldset', null, h('legend', null, g[0]), g[1].map((x) => field(x, vals[x.k])))));
    v.append(card(null, f));
    const addrs = (BOOT.lanAddresses || []).map((a) => 'http://' + a + ':' + (BOOT.port || 8787) + '/?t=' + TOKEN);
    v.append(card('Acceso y servidor', st.lanAccess && addrs.length ? [muted('Abre desde otro equipo de la red:'), h('ul', null, addrs.map((a) => h('li', null, h('code', null, a))))]
      : muted('El acceso desde la red está apagado: solo este teléfono ve la app.'),
    muted('Para usar este teléfono como servidor de otro, el otro necesita esta dirección y el token: ' + TOKEN),
    row(btn('Reiniciar servidor', () => nat('restartServer')), btn('Permiso de notificaciones', () => nat('requestNotificationPermission')),
      btn(st.captureEnabled ? 'Detener captura' : 'Iniciar captura', () => act(async () => { await post('settings', { captureEnabled: !st.captureEnabled }); if (hasBridge()) nat('setCapture', !st.captureEnabled); await boot(); })))));
    v.append(card('Datos', row(btn('Cargar datos de demostración', () => act(() => post('demo'), 'Datos de demostración cargados.')),
      st.onboarded ? null : btn('Terminar bienvenida', () => act(async () => { await post('onboarding/complete'); await boot(); }, 'Bienvenida completada.')),
      st.backupFolderUri ? btn('Quitar carpeta de respaldo', () => act(async () => { await post('settings', { backupFolderUri: '' }); await boot(); })) : null)));
  });

  // ---------- business (wops) ----------
  const ITEM_COLS = [['sku', 'Código'], ['name', 'Nombre'], ['stock', 'Existencia'], ['price', 'Precio'], ['unit', 'Unidad'], ['minStock', 'Mínimo']];
  const priceOf = (it) => (it.priceCents != null ? money(it.priceCents) : it.price || '');
  R('inventario', 'Inventario', async (v) => {
    const [items, moves] = await Promise.all([get('wops/items'), get('wops/movements')]);
    const fields = [{ k: 'sku', t: 'Código (SKU)', req: true }, { k: 'name', t: 'Nombre', req: true }, { k: 'unit', t: 'Unidad', ph: 'unidad' },
      { k: 'stock', t: 'Existencia', ph: '0' }, { k: 'price', t: 'Precio' }, { k: 'minStock', t: 'Mínimo', ph: '0' }];
    const save = (old) => async (val) => {
      const body = Object.assign({}, old || {}, val);
      if (!body.stock) body.stock = '0';
      if (old && old.priceCents != null && val.price !== priceEdit(old)) delete body.priceCents;
      await post('wops/items', body); toast('Artículo guardado.'); render();
    };
    const priceEdit = (it) => (it.priceCents != null ? (it.priceCents / 100).toFixed(2) : it.price || '');
    v.append(card('Nuevo artículo', form(fields, {}, save(null), 'Agregar')));
    v.append(card('Artículos', table(items.items, [['Código', 'sku'], ['Nombre', 'name'], ['Unidad', 'unit'],
      ['Existencia', (i) => h('span', { class: Number(i.minStock) && Number(i.stock) <= Number(i.minStock) ? 'bad' : '' }, i.stock)], ['Precio', priceOf], ['Mínimo', 'minStock']],
    { empty: 'Sin artículos. Agrega uno o importa una planilla.', actions: (i) => [
      btn('Movimiento', () => modal('Movimiento · ' + i.name, [{ k: 'delta', t: 'Cantidad (+ entra, − sale)', req: true, ph: '-1' }, { k: 'reason', t: 'Motivo', req: true }], {},
        async (val) => { await post('wops/items/' + i.id + '/movement', { delta: val.delta, qty: val.delta, reason: val.reason }); toast('Movimiento registrado.'); render(); })),
      btn('Editar', () => modal('Editar artículo', fields, Object.assign({}, i, { price: priceEdit(i) }), save(i))),
      btn('Eliminar', () => confirmDo('¿Eliminar ' + i.name + '?', async () => { await api('wops/items/' + i.id, undefined, 'DELETE'); toast('Eliminado.'); render(); }), 'danger')] })));
    v.append(importCard());
    const list = (moves.items || []).slice().sort((a, b) => (b.createdAt || b.updatedAt || 0) - (a.createdAt || a.updatedAt || 0)).slice(0, 100);
    v.append(card('Movimientos', table(list, [['Fecha', (m) => fdt(m.createdAt || m.updatedAt)], ['Código', 'sku'], ['Artículo', 'name'],
      ['Cantidad', (m) => m.delta != null ? m.delta : m.qty], ['Motivo', 'reason']], { empty: 'Sin movimientos.' })));
  });

  // Table import: upload -> preview with column mapping -> rows (as item objects) -> SKIP/UPDATE import.
  function importCard() {
    const box = h('div');
    const file = h('input', { type: 'file', accept: '.csv,.tsv,.txt,.xlsx,.xls,.docx,.pdf' });
    file.addEventListener('change', async () => {
      const f = file.files[0]; if (!f) return;
      box.textContent = ''; box.append(muted('Leyendo ' + f.name + '…'));
      try { preview(box, await api('wops/import/preview?name=' + encodeURIComponent(f.name), await f.arrayBuffer(), 'POST', 'application/octet-stream'), f.name); }
      catch (e) { box.textContent = ''; toast(e.message, true); }
      file.value = '';
    });
    return card('Importar planilla', muted('CSV, TSV, XLSX, XLS, DOCX o PDF. Revisa las columnas antes de importar.'), h('label', { class: 'file' }, 'Elegir archivo ', file), box);
  }
  function preview(box, d, filename) {
    const tables = d.tables || [];
    let ti = 0, map = {};
    const draw = () => {
      const t = tables[ti];
      map = Object.assign({}, t.mapping || {});
      box.textContent = '';
      if (d.notice) box.append(muted(d.notice));
      if (tables.length > 1) {
        const s = field({ k: 'tbl', type: 'select', opts: tables.map((x, i) => [String(i), x.label || x.name || 'Tabla ' + (i + 1)]) }, String(ti)).querySelector('select');
        s.addEventListener('change', () => { ti = Number(s.value); draw(); });
        box.append(row(h('span', null, 'Tabla: '), s));
      }
      const opts = [['', '— sin usar —']].concat((t.headers || []).map((hd, i) => [String(i), hd]));
      const prev = h('div');
      const rowsOf = () => (t.rows || []).map((r) => { const o = {}; for (const [k] of ITEM_COLS) if (map[k] != null && map[k] !== '') o[k] = String(r[map[k]] == null ? '' : r[map[k]]).trim(); return o; })
        .filter((o) => Object.values(o).some((x) => x));
      const redraw = () => { prev.textContent = ''; const rs = rowsOf(); prev.append(muted(rs.length + ' filas'), table(rs.slice(0, 8), ITEM_COLS.filter(([k]) => map[k] != null).map(([k, l]) => [l, k]))); };
      box.append(h('div', { class: 'grid' }, ITEM_COLS.map(([k, l]) => {
        const s = field({ k: k, t: l, type: 'select', opts: opts }, map[k] == null ? '' : String(map[k]));
        s.querySelector('select').addEventListener('change', (e) => { if (e.target.value === '') delete map[k]; else map[k] = Number(e.target.value); redraw(); });
        return s;
      })), prev);
      box.append(form([{ k: 'mode', t: 'Si el código ya existe', type: 'select', opts: [['SKIP', 'Omitir la fila'], ['UPDATE', 'Actualizar el artículo']] }], { mode: 'SKIP' }, async (val) => {
        if (map.sku == null) throw new Error('Elige la columna del código (SKU).');
        const r = await post('wops/import/inventory', { rows: rowsOf(), mapping: map, mode: val.mode, filename: filename });
        toast('Importación lista.'); render(); setTimeout(() => toast('Importados: ' + (r.imported != null ? r.imported : (r.created || 0) + (r.updated || 0)) + ' · omitidos: ' + (r.skipped || 0)), 400);
      }, 'Importar'));
      redraw();
    };
    if (tables.length) draw(); else box.textContent = 'No se encontraron tablas.';
  }

  R('servicios', 'Servicios', async (v) => {
    const [svc, te] = await Promise.all([get('wops/services'), get('wops/timeEntries')]);
    const fields = [{ k: 'name', t: 'Servicio o proyecto', req: true }, { k: 'client', t: 'Cliente' }, { k: 'unit', t: 'Unidad', ph: 'hora' },
      { k: 'rate', t: 'Tarifa por unidad' }, { k: 'description', t: 'Descripción', type: 'textarea', rows: 2 }];
    const save = (id) => async (val) => { if (!val.unit) val.unit = 'hora'; if (id) val.id = id; await post('wops/services', val); toast('Servicio guardado.'); render(); };
    v.append(card('Nuevo servicio o proyecto', form(fields, {}, save(null), 'Crear')));
    const names = {}; (svc.items || []).forEach((s) => { names[s.id] = s.name; });
    v.append(card('Servicios y proyectos', table(svc.items, [['Nombre', 'name'], ['Cliente', 'client'], ['Tarifa', (s) => money(s.rateCents) + (s.unit ? ' / ' + s.unit : '')],
      ['Horas', 'hours'], ['Avance', (s) => h('span', { class: 'bar-p' }, h('i', { style: 'width:' + (s.progress || 0) + '%' }), (s.progress || 0) + '%')], ['Estado', (s) => lab(s.status)]],
    { empty: 'Sin servicios.', actions: (s) => [
      btn('Horas', () => modal('Registrar horas · ' + s.name, [{ k: 'hours', t: 'Horas', req: true, ph: '1.5' }, { k: 'progress', t: 'Avance %', type: 'number', min: 0, max: 100, req: true },
        { k: 'date', t: 'Fecha', type: 'day', req: true }, { k: 'note', t: 'Nota', type: 'textarea', rows: 2 }], { progress: s.progress || 0, date: isoDate(Date.now()) },
      async (val) => { await post('wops/services/' + s.id + '/hours', val); toast('Horas registradas.'); render(); }, 'Registrar'), 'primary'),
      btn('Editar', () => modal('Editar servicio', fields, Object.assign({}, s, { rate: s.rateCents != null ? (s.rateCents / 100).toFixed(2) : '' }), save(s.id))),
      btn('Eliminar', () => confirmDo('¿Eliminar ' + s.name + '?', async () => { await api('wops/services/' + s.id, undefined, 'DELETE'); toast('Eliminado.'); render(); }), 'danger')] })));
    v.append(card('Horas registradas', table((te.items || []).slice().sort((a, b) => String(b.date).localeCompare(String(a.date))),
      [['Fecha', 'date'], ['Servicio', (e) => names[e.serviceId] || ''], ['Horas', 'hours'], ['Nota', 'note']], { empty: 'Sin horas registradas.' })));
  });

  R('documentos', 'Documentos', async (v, id) => {
    if (id) return documentView(v, id);
    const [docs, items, prof] = await Promise.all([get('wops/documents'), get('wops/items').catch(() => ({ items: [] })), get('wops/profile').catch(() => ({}))]);
    if (!(prof.profile && prof.profile.name)) v.append(card(null, h('p', { class: 'bad' }, 'Configura primero tu membrete para emitir documentos. '), btn('Ir a Perfil', () => go('perfil'))));
    v.append(card('Nuevo documento', docForm(items.items || [])));
    v.append(card('Documentos', table((docs.items || []).slice().sort((a, b) => (b.createdAt || 0) - (a.createdAt || 0)),
      [['Número', 'number'], ['Tipo', (x) => lab(x.type)], ['Cliente', 'client'], ['Total', (x) => money(x.totalCents, x.currency)], ['Fecha', (x) => fdate(x.createdAt)]],
      { empty: 'Sin documentos.', onRow: (x) => go('documentos/' + encodeURIComponent(x.id)), actions: docActions })));
  });
  const docActions = (x) => [btn('PDF', () => nat('exportDocument', x.id, 'pdf')), btn('XML', () => nat('exportDocument', x.id, 'xml')),
    btn('Enviar', () => modal('Enviar ' + (x.number || '') + ' por correo', [{ k: 'to', t: 'Para', type: 'email', req: true }, { k: 'subject', t: 'Asunto (opcional)' },
      { k: 'body', t: 'Mensaje (opcional)', type: 'textarea', rows: 3 }], { to: x.clientEmail || '' },
    async (val) => { await post('wops/mail', Object.assign({ documentId: x.id }, val)); toast('Correo en cola de envío.'); }, 'Enviar'))];

  async function documentView(v, id) {
    const x = (await get('wops/documents/' + encodeURIComponent(id))).item || {};
    $('title').textContent = lab(x.type) + ' ' + (x.number || '');
    v.append(row(btn('← Documentos', () => go('documentos')), docActions(x)));
    v.append(card(null, kv({ Cliente: x.client, Correo: x.clientEmail, RUC: x.clientRuc, Dirección: x.clientAddress, Fecha: fdate(x.createdAt), 'Válido hasta': x.validUntil, Notas: x.notes })));
    v.append(card('Ítems', table(x.lines, [['Descripción', 'description'], ['Código', 'sku'], ['Cant.', 'quantity'], ['Unidad', 'unit'], ['Precio', (l) => money(l.priceCents)],
      ['Imp. %', 'taxRate'], ['Neto', (l) => money(l.netCents)], ['Impuesto', (l) => money(l.taxCents)]]),
    h('div', { class: 'totals' }, 'Subtotal ' + money(x.subtotalCents, x.currency), h('br'), 'Impuesto ' + money(x.taxCents, x.currency), h('br'), h('b', null, 'Total ' + money(x.totalCents, x.currency)))));
  }

  // Quote/proforma form with a line editor; totals are shown as the server will compute them (unless priced from cost).
  function docForm(items) {
    const head = [{ k: 'type', t: 'Tipo', type: 'select', opts: ['QUOTE', 'PREFORMA'] }, { k: 'client', t: 'Cliente', req: true }, { k: 'clientEmail', t: 'Correo del cliente', type: 'email' },
      { k: 'clientRuc', t: 'RUC del cliente' }, { k: 'clientAddress', t: 'Dirección del cliente' }, { k: 'currency', t: 'Moneda', type: 'select', opts: currencies() },
      { k: 'validUntil', t: 'Válido hasta', type: 'day' }, { k: 'notes', t: 'Notas', type: 'textarea', rows: 2 },
      { k: 'supplier', t: 'Calcular precio desde el costo', type: 'check' }, { k: 'profitPercent', t: 'Ganancia %', ph: '0' },
      { k: 'profitMode', t: 'Tipo de ganancia', type: 'select', opts: [['MARKUP', 'Sobre el costo'], ['MARGIN', 'Margen sobre el precio']] }];
    const LC = [['description', 'Descripción'], ['sku', 'Código'], ['unit', 'Unidad'], ['quantity', 'Cant.'], ['cost', 'Costo'], ['price', 'Precio'], ['taxRate', 'Imp. %']];
    const tbody = h('tbody'), tot = h('div', { class: 'totals' });
    const toCentsSafe = (s) => { try { return toCents(s) || 0; } catch (e) { return 0; } };
    const dec = (s) => toCentsSafe(s) / 100;
    const calc = () => {
      let sub = 0, tax = 0;
      for (const tr of tbody.children) { const g = (k) => tr.querySelector('[name=' + k + ']').value; const n = Math.round(dec(g('quantity')) * (toCentsSafe(g('price')))); sub += n; tax += Math.round(n * dec(g('taxRate')) / 100); }
      tot.textContent = 'Subtotal ' + money(sub) + ' · Impuesto ' + money(tax) + ' · Total ' + money(sub + tax);
    };
    const addLine = (l) => {
      l = Object.assign({ quantity: '1', unit: 'unidad', taxRate: '0' }, l || {});
      tbody.append(h('tr', null, LC.map(([k, t]) => h('td', { 'data-l': t }, h('input', { name: k, value: l[k] == null ? '' : l[k], oninput: calc, required: k === 'description', inputmode: k === 'description' || k === 'sku' || k === 'unit' ? null : 'decimal' }))),
        h('td', null, btn('✕', (e) => { e.target.closest('tr').remove(); calc(); }))));
      calc();
    };
    const pick = h('select', null, h('option', { value: '' }, '+ desde inventario…'), items.map((it, i) => h('option', { value: String(i) }, it.sku + ' · ' + (it.name || ''))));
    pick.addEventListener('change', () => { const it = items[Number(pick.value)]; if (it) addLine({ description: it.name || it.sku, sku: it.sku, unit: it.unit || 'unidad', price: it.priceCents != null ? (it.priceCents / 100).toFixed(2) : it.price || '' }); pick.value = ''; });
    const f = form(head, { type: 'QUOTE', currency: baseCur(), profitMode: 'MARKUP' }, async (val) => {
      const lines = [...tbody.children].map((tr) => { const o = {}; for (const [k] of LC) { const s = tr.querySelector('[name=' + k + ']').value.trim(); if (s !== '') o[k] = s; } return o; });
      if (!lines.length) throw new Error('Agrega al menos un ítem.');
      for (const k of Object.keys(val)) if (val[k] === '') delete val[k];
      const d = await post('wops/documents', Object.assign(val, { lines: lines }));
      toast('Documento ' + ((d.item && d.item.number) || '') + ' creado.');
      if (d.item && d.item.id) go('documentos/' + encodeURIComponent(d.item.id)); else render();
    }, 'Crear documento');
    f.querySelector('.row').before(h('div', { class: 'tbl' }, h('table', { class: 'lines' }, h('thead', null, h('tr', null, LC.map((c) => h('th', null, c[1])), h('th'))), tbody)),
      row(btn('+ Ítem', () => addLine()), items.length ? pick : null), tot);
    addLine();
    return f;
  }

  R('perfil', 'Perfil del emisor', async (v) => {
    const p = (await get('wops/profile')).profile || {};
    const fields = [{ k: 'name', t: 'Nombre o razón social', req: true }, { k: 'ruc', t: 'RUC' }, { k: 'dv', t: 'DV' }, { k: 'address', t: 'Dirección' },
      { k: 'phone', t: 'Teléfono', type: 'tel' }, { k: 'email', t: 'Correo', type: 'email' }, { k: 'website', t: 'Sitio web' }, { k: 'terms', t: 'Términos y condiciones', type: 'textarea', rows: 3 }];
    let logo = p.logo || '';
    const img = h('img', { class: 'logo', src: logo || null, alt: '' });
    const file = h('input', { type: 'file', accept: 'image/png,image/jpeg' });
    file.addEventListener('change', () => {
      const f = file.files[0]; if (!f) return;
      if (f.size > 400000) return toast('El logo debe pesar menos de 400 KB.', true);
      const r = new FileReader(); r.onload = () => { logo = r.result; img.src = logo; }; r.readAsDataURL(f);
    });
    v.append(card('Membrete', muted('Aparece en cotizaciones y proformas.'), form(fields, p, async (val) => {
      await post('wops/profile', Object.assign({}, p, val, { logo: logo })); toast('Perfil guardado.'); render();
    }, 'Guardar perfil', [h('label', { class: 'file' }, 'Logo ', file), img, btn('Quitar logo', () => { logo = ''; img.removeAttribute('src'); })])));
  });

  R('correo', 'Correo', async (v) => {
    const [s, mail] = await Promise.all([get('wops/smtp'), get('wops/mail')]);
    const c = s.smtp || {};
    const fields = [{ k: 'host', t: 'Servidor SMTP', req: true, ph: 'smtp.gmail.com' }, { k: 'port', t: 'Puerto', type: 'number', req: true },
      { k: 'security', t: 'Seguridad', type: 'select', opts: ['STARTTLS', 'TLS'] }, { k: 'auth', t: 'Autenticación', type: 'select', opts: [['PASSWORD', 'Contraseña de aplicación'], ['XOAUTH2', 'Token OAuth']] },
      { k: 'username', t: 'Usuario', req: true }, { k: 'from', t: 'Remitente', type: 'email', req: true },
      { k: 'secret', t: 'Contraseña o token', type: 'password', ph: c.configured ? '(guardada; vacío = no cambiar)' : '', req: !c.configured },
      { k: 'autoSend', t: 'Enviar automáticamente cada documento nuevo al correo del cliente', type: 'check' }];
    v.append(card('Cuenta SMTP', muted(c.configured ? 'Cuenta configurada.' : 'Sin configurar: los correos no se pueden enviar.'),
      form(fields, c, async (val) => { await post('wops/smtp', val); toast('Cuenta guardada.'); render(); })));
    const can = (m) => ['FAILED', 'PENDING', 'UNCERTAIN'].includes(m.status);
    v.append(card('Correos', table((mail.items || []).slice().sort((a, b) => (b.createdAt || 0) - (a.createdAt || 0)),
      [['Fecha', (m) => fdt(m.createdAt)], ['Para', 'to'], ['Asunto', 'subject'], ['Estado', (m) => h('span', { class: m.status === 'FAILED' ? 'bad' : m.status === 'SENT' ? 'good' : '' }, lab(m.status))],
        ['Intentos', 'attempts'], ['Error', 'error']],
      { empty: 'Sin correos.', actions: (m) => (can(m) ? [btn('Reintentar', () => act(() => post('wops/mail/' + m.id + '/retry'), 'Correo en cola.')),
        btn('Cancelar', () => act(() => post('wops/mail/' + m.id + '/cancel'), 'Correo cancelado.'), 'danger')] : null) })));
  });

  // ---------- routing ----------
  function parseHash() {
    const raw = decodeURIComponent(location.hash.replace(/^#\/?/, ''));
    const i = raw.indexOf('/');
    return i < 0 ? [raw || 'inicio', ''] : [raw.slice(0, i), raw.slice(i + 1)];
  }
  function go(route) {
    route = String(route || 'inicio').replace(/^#\/?/, '');
    if (location.hash.replace(/^#\/?/, '') === route) render(); else location.hash = route;
  }
  async function render() {
    const [route, arg] = parseHash();
    const scr = S[route] || S.inicio;
    const my = ++gen;
    const v = h('div');
    $('title').textContent = scr.title;
    document.body.classList.remove('menu');
    for (const a of $('nav').children) a.classList.toggle('on', a.dataset.r === (S[route] ? route : 'inicio'));
    try { await scr.fn(v, arg); } catch (e) { v.append(card(null, h('p', { class: 'bad' }, e.message), btn('Reintentar', render))); }
    if (my !== gen) return;
    const view = $('view');
    const y = view.dataset.r === route + '/' + arg ? window.scrollY : 0;
    view.dataset.r = route + '/' + arg;
    view.replaceChildren(...v.childNodes);
    window.scrollTo(0, y);
  }
  async function boot() {
    BOOT = Object.assign({ settings: {}, currencies: [] }, await get('bootstrap'));
    BOOT.settings = BOOT.settings || {};
  }

  // ---------- native events (the activity calls these) ----------
  let pending;
  function onNative(type, detail) {
    let d = detail;
    if (typeof d === 'string') { try { d = JSON.parse(d); } catch (e) { d = { message: d }; } }
    d = d || {};
    const route = parseHash()[0];
    const fail = d.ok === false ? (d.cancelled ? 'Cancelado.' : (d.error || 'No se pudo completar.')) : null;
    const msgs = {
      import: () => 'Chat importado' + (d.title ? ' «' + d.title + '»' : '') + ': ' + (d.inserted != null ? d.inserted : d.imported || 0) + ' mensajes nuevos' + (d.insights ? ', ' + d.insights + ' hallazgos' : '') + '.',
      evidence: () => 'Evidencia guardada' + (d.name ? ': ' + d.name : '') + '.',
      restore: () => 'Respaldo restaurado: ' + (d.messages || 0) + ' mensajes, ' + (d.conversations || 0) + ' conversaciones, ' + (d.receivables || 0) + ' cobros, ' + (d.tasks || 0) + ' tareas.',
      backup: () => 'Respaldo guardado' + (d.name ? ': ' + d.name : '') + (d.copied ? ' (copiado a la carpeta)' : '') + '.',
      csv: () => 'CSV listo para compartir' + (d.name ? ': ' + d.name : '') + '.',
      folder: () => 'Carpeta de respaldos elegida.',
    };
    if (fail || (type === 'restore' && d.error)) toast(d.error || fail, true);
    else if (msgs[type]) toast(msgs[type]());
    if (type === 'import' && route === 'importar' && !fail) { const out = $('importResult'); if (out) { out.textContent = ''; out.append(card('Resultado', kv(d))); } return; }
    if (type === 'restore' || type === 'folder') { boot().then(render, render); return; }
    const refreshOn = { evidence: ['evidencias'], backup: ['respaldos'], csv: [] }[type] || ['inicio', 'conversaciones', 'hallazgos', 'compromisos', 'cobranzas', 'aprobaciones'];
    if (refreshOn.includes(route)) { clearTimeout(pending); pending = setTimeout(render, 400); }
  }

  window.Operativo = {
    go: go,
    refresh: render,
    // Back button support: true when the page went back itself.
    back: function () {
      const [route, arg] = parseHash();
      if (!$('modal').hidden) $('modal').hidden = true;
      else if (document.body.classList.contains('menu')) document.body.classList.remove('menu');
      else if (arg || (route !== 'inicio' && S[route])) go(arg ? route : 'inicio');
      else return false;
      return true;
    },
  };
  window.OperativoNative = { onNative: onNative };

  // ---------- start ----------
  const NAV = ['inicio', 'conversaciones', 'compromisos', 'cobranzas', 'negocios', 'aprobaciones', 'hallazgos', 'evidencias', 'importar',
    'inventario', 'servicios', 'documentos', 'correo', 'perfil', 'respaldos', 'ajustes'];
  $('nav').append(...NAV.map((r) => h('a', { href: '#' + r, 'data-r': r }, S[r].title)));
  $('menu').addEventListener('click', () => document.body.classList.toggle('menu'));
  $('reload').addEventListener('click', () => boot().then(render, (e) => toast(e.message, true)));
  $('modal').addEventListener('click', (e) => { if (e.target.id === 'modal') $('modal').hidden = true; });
  window.addEventListener('hashchange', render);
  (async () => {
    if (!TOKEN) { $('view').replaceChildren(card('Sin acceso', h('p', null, 'Abre la página desde la app: la dirección debe incluir el token (?t=…).'))); return; }
    try { await boot(); } catch (e) { $('view').replaceChildren(card('Sin acceso', h('p', { class: 'bad' }, e.message), btn('Reintentar', () => location.reload()))); return; }
    render();
  })();
})();
